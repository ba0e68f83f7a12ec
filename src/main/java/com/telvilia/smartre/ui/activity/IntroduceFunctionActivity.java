/*
 * Shows a paged list in a RecyclerView wrapped by a TwinklingRefreshLayout and a LoadStateLayout.
 * Pulling down requests page 1 and replaces the adapter data; pulling up requests the next page
 * and appends to it. After each successful page, the adapter's item count is compared with the
 * server total to turn load-more on or off. initData wires the listeners and starts the first
 * refresh.
 */
package com.telvilia.smartre.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.FindAllRespBean;
import com.telvilia.smartre.http.HttpAboucUs;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.FindAllRespAdapter;
import com.telvilia.smartre.ui.fragment.main.LawsAndRegulationsFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RecycleViewDivider;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class IntroduceFunctionActivity extends BaseActivity {

    RecyclerView recycleView;
    TwinklingRefreshLayout mTrlLayout;
    FindAllRespAdapter mAdapter;
    /**
     * Starts at 0; a refresh sets it to 1, each load-more adds 1, and a failed load-more subtracts
     * 1. For example, if loading page 2 fails, the number drops back to 1, so the next pull-up
     * asks for page 2 again.
     */
    int mPageNo = 0;
    int mPageSize = 0;
    LoadStateLayout loadStateLayout;
    /**
     * 下拉刷新的头部
     */
    private ProgressLayout mHeaderView;

    /**
     * 上拉加载更多的底部
     */
    private LoadingView mLoadingView;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_introduce_function);
    }


    @Override
    public void initView() {


        initTitle("功能介绍");
        mTrlLayout = (TwinklingRefreshLayout) findViewById(R.id.trl_layout_introduce);
        recycleView = (RecyclerView) findViewById(R.id.rv_app_version);
        loadStateLayout = (LoadStateLayout) findViewById(R.id.lsl_layout_introduce);
        mAdapter = new FindAllRespAdapter(this);
        // setState is called with 0 before loading and on retry, 1 for an empty first page, 2
        // after a successful reply, and 3 for an error code or a failed request.
        loadStateLayout.setState(0);
        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        loadStateLayout.setErrorView(R.layout.pager_error);

        loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry resets the state and runs a full refresh from page 1.
                        loadStateLayout.setState(0);
                        requestData(true);
                    }
                });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(manager);
        recycleView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.divider));
        recycleView.setAdapter(mAdapter);

    }


    private void requestData(final boolean isRefresh) {
        // A refresh re-enables load-more and overscroll, which the end-of-data check below may
        // have switched off.
        if (isRefresh) {// 下拉刷新
            // 开启上啦加载
            if (mTrlLayout != null) {
                mTrlLayout.setEnableLoadmore(true);
                mTrlLayout.setEnableOverScroll(true);
            }
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        // Every request asks for 10 rows, and the total comparison below depends on that page
        // size.
        mPageSize = 10;
        HttpAboucUs.getFindAllResp(mPageNo, mPageSize, new LawsAndRegulationsFragment.MyOnRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                FindAllRespBean castResult = (FindAllRespBean) result;
                loadStateLayout
                        .setState(2);
                // A missing network only triggers a toast; the reply is still processed below.
                if (!NetUtils.isNetworkConnected(getApplicationContext())) {// 如果网络没有链接成功
                    // 网络请求失败
                    ToastUtils.showShortToast(R.string.request_fail);
                }
                if (TextUtils.equals(castResult.getCode(), "00000")) {
                    if (castResult.getData().getRows() != null && castResult.getData()
                            .getRows().size() != 0) {
                        // 更新状态
                        loadStateLayout
                                .setState(2);
                        if (isRefresh) {// 如果是下拉刷新
                            mAdapter.setmDatas(castResult.getData().getRows());
                            mTrlLayout.finishRefreshing();
                        } else {
                            mAdapter.addmDatas(castResult.getData().getRows());
                            mTrlLayout.finishLoadmore();
                        }
                        // 如果说服务器请求的总数和实际获取的总数相等，说明已经全部加载完毕
                        int total = castResult.getData().getTotal();
                        int currcount = mAdapter.getmDatas().size();
                        // Only exact equality turns load-more off. For example, with a total of
                        // 23, pages of 10, 10 and 3 reach 23 items and disable it; at 20 items it
                        // stays enabled.
                        if (total == currcount) {
                            mTrlLayout.setEnableLoadmore(false);
                            mTrlLayout.setEnableOverScroll(false);
                        } else {
                            mTrlLayout.setEnableLoadmore(true);
                            mTrlLayout.setEnableOverScroll(true);
                        }
                    } else if (isRefresh) {
                        // 空数据状态
                        loadStateLayout.setState(1);
                        mTrlLayout.finishRefreshing();
                    } else {
                        mTrlLayout.finishLoadmore();
                    }

                } else {
                    // The server code is shown and the error state replaces the state 2 set
                    // earlier in this callback.
                    CodeUtils.show(getApplicationContext(), castResult.getCode());
                    loadStateLayout
                            .setState(3);
                    if (isRefresh) {
                        mTrlLayout.finishRefreshing();
                    } else {
                        mTrlLayout.finishLoadmore();
                    }
                }
            }


            @Override
            public void onFailed() {

                // The failure path finishes the running animation; a failed refresh shows the error
                // state, and a failed load-more steps the page back.
                ToastUtils.showShortToast("加载失败");
                if (isRefresh) {
                    loadStateLayout.setState(3);
                    mTrlLayout.finishRefreshing();
                } else {
                    mPageNo--;
                    mTrlLayout.finishLoadmore();
                }
            }
        });


    }


    @Override
    public void initData(Bundle savedInstanceState) {

        //设置头部对象
        mHeaderView = new ProgressLayout(this);
        mTrlLayout.setHeaderView(mHeaderView);

        //设置底部对象
        mLoadingView = new LoadingView(this);
        mTrlLayout.setBottomView(mLoadingView);

        // Turns off the refresh header on overscroll, so a fling past the top does not show it.
        mTrlLayout.setOverScrollRefreshShow(false);

        //设置监听事件
        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Each pull, up or down, reattaches the same header and footer views created
                // above.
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

        // Starts the first load as a refresh, so mPageNo begins at 1.
        requestData(true);
    }


}
