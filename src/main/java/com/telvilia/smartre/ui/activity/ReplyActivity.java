/*
 * Shows a paged list of topic reply notices with pull-to-refresh and load-more. preparedCreate
 * binds the views and registers with the event bus, initView sets up the state layout and refresh
 * frame, initData attaches the adapter and asks for page 1, and initListener wires the retry
 * button. requestData fetches ten rows per page, and dealWithData uses the response code and row
 * count to decide whether to replace or append rows, which state view to show, and whether
 * load-more stays enabled. The page counter is shared by these two methods and rolled back when a
 * load-more fails. A bus event marks one row as changed, and onDestroy undoes the registration and
 * the binding.
 */
package com.telvilia.smartre.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.TopicReplyNoticesBean;
import com.telvilia.smartre.event.NoticeReplyReadEvent;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.ReplyAdapter;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：回复
 */

public class ReplyActivity extends BaseActivity {

    /**
     * Created in initData; the request callbacks and the event handler read it, so they rely on
     * initData having run first.
     */
    public ReplyAdapter mReplyAdapter;
    @Bind(R.id.rv_reply)
    RecyclerView mRvReply;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    @Bind(R.id.trl_layout)
    TwinklingRefreshLayout mTrlLayout;

    /**
     * Last page asked for, counting from 1: a refresh resets it to 1, a load-more adds one before
     * the request, and failures step it back. For example, after pages 1 and 2 a load-more asks
     * for 3; if that fails, page returns to 2 and the next load-more asks for 3 again.
     */
    private int page = 1;
    private ProgressLayout mHeaderView;
    private LoadingView mLoadingView;
    private Button mErrorBt;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply);
        // Must come after setContentView so the ids resolve, and before initView touches the bound
        // fields.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; onShowMessageEvent receives events only while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        //设置标题
        initTitle("回复");
        //设置数据显示状态 加载中 空 错误
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        // Unlike the empty and loading views, the error view is inflated here so its retry button
        // can be kept for initListener.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        //显示loading布局
        mLslLayout.setState(0);

        //设置刷新框架
        mHeaderView = new ProgressLayout(mContext);
        mTrlLayout.setHeaderView(mHeaderView);
        mLoadingView = new LoadingView(mContext);
        mTrlLayout.setBottomView(mLoadingView);
        mTrlLayout.setOverScrollRefreshShow(false);

        //设置监听
        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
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
                // Pull-down reloads from page 1 and pull-up fetches the next page; each path ends
                // in finishRefreshing or finishLoadmore in the callbacks so the frame stops
                // animating.
                requestData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                requestData(false);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //设置RecyclerView适配器
        mRvReply.setLayoutManager(new LinearLayoutManager(this));
        mReplyAdapter = new ReplyAdapter();
        mRvReply.setAdapter(mReplyAdapter);

        //请求数据
        requestData(true);
    }

    @Override
    public void initListener() {
        //重新获取数据
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1, the same as a pull-down.
                requestData(true);
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData(final boolean isRefreshOrLoadMore) {
        //获取当前部分所在的页数
        page = isRefreshOrLoadMore ? 1 : page + 1;
        // A failed load-more steps back from the page asked for.
        final int requested = page;
        //从网络获取数据
        HttpRequest.requestAllTopicReplyNotice(page, 10, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (!NetUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                }

                // The cast expects this endpoint's listener to deliver a TopicReplyNoticesBean;
                // any other CommonBean subclass would throw ClassCastException here.
                TopicReplyNoticesBean topicReplyNoticesBean = (TopicReplyNoticesBean) commonBean;
                LogUtils.s(topicReplyNoticesBean.toString());
                //处理数据
                dealWithData(topicReplyNoticesBean, isRefreshOrLoadMore);
            }

            // Rows already on screen are kept; the error view replaces them only when the adapter
            // is empty.
            @Override
            public void onFailed() {
                //判断是否已有数据
                if (mReplyAdapter.getItemCount() == 0) {
                    //没有数据则显示错误界面
                    mLslLayout.setState(3);
                }

                ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                if (isRefreshOrLoadMore) {
                    //结束刷新
                    mTrlLayout.finishRefreshing();
                } else {
                    // Uses the page captured for this request rather than the current field, so
                    // the rollback stays tied to this request even if page has changed since.
                    page = requested - 1;
                    mTrlLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * 处理数据
     */
    private void dealWithData(TopicReplyNoticesBean topicReplyNoticesBean, boolean isRefreshOrLoadMore) {
        String code = topicReplyNoticesBean.getCode();
        // Only "00000" counts as success; any other code is handed to CodeUtils for display,
        // followed by the same error view and rollback as onFailed.
        if (!code.equals("00000")) {
            CodeUtils.show(mContext, code);
            if (mReplyAdapter.getItemCount() == 0) {
                mLslLayout.setState(3);
            }
            if (isRefreshOrLoadMore) {
                mTrlLayout.finishRefreshing();
            } else {
                // Undoes the increment that requestData made for this load-more.
                page--;
                mTrlLayout.finishLoadmore();
            }
        } else {
            List<TopicReplyNoticesBean.DataBean.RowsBean> rowsBeanList = topicReplyNoticesBean.getData().getRows();
            // An empty page shows the empty view only on refresh; load-more keeps the loaded rows.
            if (rowsBeanList == null || rowsBeanList.size() == 0) {
                if (isRefreshOrLoadMore) {
                    //显示空界面
                    mLslLayout.setState(1);
                    mTrlLayout.finishRefreshing();
                } else {
                    mTrlLayout.finishLoadmore();
                }
            } else {
                //显示内容界面
                mLslLayout.setState(2);
                // A refresh replaces every row, while a load-more appends, so the adapter count
                // grows page by page until the next refresh.
                if (isRefreshOrLoadMore) {
                    //刷新则替换所有数据
                    mReplyAdapter.setDatas(rowsBeanList);
                    //结束刷新
                    mTrlLayout.finishRefreshing();
                } else {
                    //加载更多则添加数据
                    mReplyAdapter.addDatas(rowsBeanList);
                    //结束加载更多
                    mTrlLayout.finishLoadmore();
                }
                //获取总的条目
                int total = topicReplyNoticesBean.getData().getTotal();
                //获取当前界面上显示的条目长度
                int count = mReplyAdapter.getItemCount();
                // Load-more is turned off once the adapter holds as many items as the server's
                // total. For example, with a total of 23 and 10 per page, the count reaches 23
                // after pages 1, 2 and 3, so pulling up stops; a later refresh that returns fewer
                // than the total turns it back on.
                if (count == total) {
                    mTrlLayout.setEnableLoadmore(false);
                    mTrlLayout.setEnableOverScroll(false);
                } else {
                    mTrlLayout.setEnableLoadmore(true);
                    mTrlLayout.setEnableOverScroll(true);
                }
            }
        }
    }

    /*接收消息方法*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NoticeReplyReadEvent messageEvent) {
        // Only flag 1 refreshes a row, at the position the event carries.
        if (messageEvent.getFlag() == 1) {
            int position = messageEvent.getPosition();
            mReplyAdapter.notifyItemDataChanged(position);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before unbinding keeps bus events away from the handler once the views are
        // cleared. The cancel then targets work under the endpoint's tag, whose callbacks use
        // those same views.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/notice/v1/findAllTopicReplyNotice");
        super.onDestroy();
    }
}
