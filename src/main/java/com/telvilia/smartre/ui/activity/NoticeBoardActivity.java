/*
 * Shows announcements in a pull-to-refresh list, fetched ten at a time by page number. requestData
 * sets the page, sends the query and passes the result to dealWithData. dealWithData replaces or
 * appends adapter rows, switches the load-state layout between its loading, empty, success and
 * error views, ends the refresh or load-more animation, and turns load-more off once every row is
 * loaded. Tapping a row opens NoticeDetailActivity, and the error view's retry button restarts
 * from page one. Views are bound in preparedCreate, so the init methods rely on it having run
 * first.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AllAnnounceBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.NoticeBoardAdapter;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

public class NoticeBoardActivity extends BaseActivity {
    @Bind(R.id.lv_notice)
    ListView mLvNotice;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    @Bind(R.id.trl_layout)
    TwinklingRefreshLayout mTrlLayout;

    private NoticeBoardAdapter mNoticeBoardAdapter;
    private ProgressLayout mHeaderView;
    private LoadingView mLoadingView;
    //公告页码
    private int page = 1;
    /**
     * Retry button inside the inflated error view, stored so initListener can attach its handler
     * after initView has set it.
     */
    private Button mErrorBt;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice_board);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

        initTitle("公告栏");

        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        // Inflated here, not passed as a layout id, so that its retry button can be looked up and
        // kept.
        View mErrorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) (mErrorView.findViewById(R.id.error_btn_retry));
        mLslLayout.setErrorView(mErrorView);
        //0:加载中 1:空 2:成功 3:错误
        mLslLayout.setState(0);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mNoticeBoardAdapter = new NoticeBoardAdapter(this);
        mLvNotice.setAdapter(mNoticeBoardAdapter);
        mHeaderView = new ProgressLayout(mContext);
        mTrlLayout.setHeaderView(mHeaderView);
        mLoadingView = new LoadingView(mContext);
        mTrlLayout.setBottomView(mLoadingView);
        mTrlLayout.setOverScrollRefreshShow(false);

        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Header and footer are set again at the start of every pull, up or down.
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

                requestData(false);
            }
        });
        // The first load is a refresh, so page starts at 1 and an empty result shows the empty
        // view.
        requestData(true);
    }


    private void requestData(boolean isRefresh) {
        // The page number is increased before the response arrives and is stepped back when a
        // load-more fails, so that page is requested again next time.
        page = isRefresh ? 1 : page + 1;
        // Snapshot for this call, so a failure restores relative to the page actually requested
        // even if another call has changed page meanwhile.
        final int requested = page;
        //查询所有公告
        HttpRequest.requestAllAnnounce(page, 10, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {

                // Shows the failure toast when no network is reported, but still processes the
                // bean.
                if (!NetUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showToast(NoticeBoardActivity.this.mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                }
                //处理数据
                AllAnnounceBean allAnnounceBean = (AllAnnounceBean) commonBean;
                // The cast just above assumes the request delivers an AllAnnounceBean; any other
                // subtype throws ClassCastException.
                LogUtils.s("allAnnounceBean:" + allAnnounceBean.toString());
                dealWithData(allAnnounceBean, isRefresh);
            }

            @Override
            public void onFailed() {
                // The error view replaces the list only when nothing is shown yet. With rows
                // already loaded, the list stays and only the toast appears.
                if (mNoticeBoardAdapter.getCount() == 0) {
                    mLslLayout.setState(3);
                }
                ToastUtils.showToast(NoticeBoardActivity.this.mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);

                //结束加载更多
                if (!isRefresh) {
                    // e.g. a failed request for page 3 sets page back to 2, so the next load-more
                    // asks for page 3 again.
                    page = requested - 1;
                    mTrlLayout.finishLoadmore();
                } else {
                    mTrlLayout.finishRefreshing();
                }
            }
        });
    }

    private void dealWithData(AllAnnounceBean allAnnounceBean, boolean isRefresh) {
        if (allAnnounceBean.getCode().equals("00000")) {

            // An empty refresh switches to the empty state; an empty load-more keeps the shown rows.
            if (allAnnounceBean.getData().getRows() == null || allAnnounceBean.getData().getRows().size() == 0) {
                if (isRefresh) {
                    mLslLayout.setState(1);
                    mTrlLayout.finishRefreshing();
                } else {
                    mTrlLayout.finishLoadmore();
                }

            } else {
                // Set on both refresh and load-more, so a list coming back from the error or empty
                // view becomes visible again.
                mLslLayout.setState(2);

                //填充数据刷新listview,结束刷新
                if (isRefresh) {
                    // setData replaces the rows on refresh and addData appends them on load-more,
                    // so the count compared below is everything loaded so far.
                    mNoticeBoardAdapter.setData(allAnnounceBean.getData().getRows());
                    mTrlLayout.finishRefreshing();
                } else {
                    mNoticeBoardAdapter.addData(allAnnounceBean.getData().getRows());
                    mTrlLayout.finishLoadmore();
                }
                //全部加载完后禁止加载更多
                int total = allAnnounceBean.getData().getTotal();
                int size = mNoticeBoardAdapter.getCount();
                // Only exact equality disables load-more. With total 23, the count goes 10, 20, 23
                // and the third page turns it off; a refresh that shows fewer than total turns it
                // back on.
                if (size == total) {
                    mTrlLayout.setEnableLoadmore(false);
                    mTrlLayout.setEnableOverScroll(false);
                } else {
                    mTrlLayout.setEnableLoadmore(true);
                    mTrlLayout.setEnableOverScroll(true);
                }

            }
        } else {
            // The code is shown through CodeUtils, and the error state is set even when rows are
            // already listed.
            CodeUtils.show(mContext, allAnnounceBean.getCode());
            mLslLayout.setState(3);
            if (isRefresh) {
                mTrlLayout.finishRefreshing();
            } else {
                // Steps page back as onFailed does, so a failed load-more retries the same page.
                page--;
                mTrlLayout.finishLoadmore();
            }

        }
    }

    @Override
    public void initListener() {
        mLvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter directly, since no header views are added to
                // the list here.
                AllAnnounceBean.DataBean.RowsBean item = (AllAnnounceBean.DataBean.RowsBean) mNoticeBoardAdapter.getItem(position);
                Long announceId = item.getAnnounceId();
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("announceId", announceId);
                intent.putExtra("isTop", item.getIsTop());
                mContext.startActivity(intent);
            }
        });
        //重试
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the loading view, then a refresh from page 1.
                mLslLayout.setState(0);
                requestData(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound after super.onDestroy, and any pending announcement query is cancelled
        // by its tag.
        ButterKnife.unbind(this);
        OkHttpUtils.getInstance().cancelTag("https://app.example/app/user/v1/findAllAnnounce");
    }
}
