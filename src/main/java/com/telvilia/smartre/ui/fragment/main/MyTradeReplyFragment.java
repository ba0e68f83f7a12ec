/*
 * Shows a paged list of reply entries from HttpTradeRequest.requestMyTradeReply, with
 * pull-to-refresh and load-more. initView binds the views, sets up the state layout, refresh
 * layout and RecyclerView, then starts the first load. A refresh, load-more, retry, return to
 * visibility or detail-screen result each ends in requestData, which fetches one page of 10 and
 * feeds the adapter. The inherited page counter is reset to 1 on refresh and advanced on
 * load-more. Load-more is switched off once the adapter holds as many rows as the server's total,
 * and tapping a row opens its detail screen.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.MyGoodsReplyInfo;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;
import com.telvilia.smartre.http.HttpTradeRequest;
import com.telvilia.smartre.http.OnRequestCallback;
import com.telvilia.smartre.ui.activity.MyTradeDetailActivity;
import com.telvilia.smartre.ui.adapter.MyTradeReplyAdapter;
import com.telvilia.smartre.ui.fragment.lazy.TFragment;
import com.telvilia.smartre.utils.ListUtil;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RecycleViewDivider;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

/**
 * 我回复的
 */
public class MyTradeReplyFragment extends TFragment {

    @Bind(R.id.loadStateLayout)
    LoadStateLayout loadStateLayout;

    @Bind(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initView; holds every loaded row, and its item count is compared with the server
     * total to decide whether more pages remain.
     */
    private MyTradeReplyAdapter mAdapter;

    public static Fragment newInstance() {
        return new MyTradeReplyFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmnet_page;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The view fields are bound here, so nothing may touch them earlier; unbind in
        // onDestroyView nulls them again.
        ButterKnife.bind(this, view);

        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        loadStateLayout.setErrorView(R.layout.pager_error);
        // Retry shows state 0 again and reloads from page 1; the button sits in the error layout,
        // so it is reachable only after a failure has set state 3.
        loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateLayout.setState(0);
                requestData(true);
            }
        });

        // The header and footer are created once, and the listener below sets the same instances
        // again on every pull.
        final ProgressLayout progressLayout = new ProgressLayout(mContext);
        twinklingRefreshLayout.setHeaderView(progressLayout);
        final LoadingView loadingView = new LoadingView(mContext);
        twinklingRefreshLayout.setBottomView(loadingView);
        twinklingRefreshLayout.setOverScrollRefreshShow(false);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                twinklingRefreshLayout.setHeaderView(progressLayout);
                twinklingRefreshLayout.setBottomView(loadingView);

            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                twinklingRefreshLayout.setHeaderView(progressLayout);
                twinklingRefreshLayout.setBottomView(loadingView);
            }

            // Pull-down restarts from page 1 and replaces the list; pull-up asks for the next page
            // and appends it.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                requestData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                requestData(false);
            }
        });


        RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.divider));

        mAdapter = new MyTradeReplyAdapter(mContext);
        // The adapter reports the tapped row's position from the view, and positions outside 0 to
        // count-1 are ignored; the detail screen gets 1 plus the row's goods id and reply id.
        mAdapter.setOnClickItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = mAdapter.getTagPosition(view);

                if (mAdapter != null && position >= 0 && position < mAdapter.getItemCount()) {
                    MyGoodsReplyInfo myGoodsReplyInfo = mAdapter.getItem(position);
                    MyTradeDetailActivity.startMyTradeDetailActivity(getActivity(), 1, myGoodsReplyInfo.getGoodsId(), myGoodsReplyInfo.getReplayId());
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        loadData();
    }

    /**
     * Initial load: state 0 is shown while page 1 is fetched.
     */
    private void loadData() {
        loadStateLayout.setState(0);
        requestData(true);
    }

    private void requestData(final boolean isRefresh) {
        // Refresh sets page to 1, and load-more increments it, e.g. from 2 to 3, before the
        // request is sent.
        page = isRefresh ? 1 : page + 1;
        HttpTradeRequest.requestMyTradeReply(page, 10, new OnRequestCallback<PageData<MyGoodsReplyInfo>>() {
            @Override
            public void onSuccess(CommonResult<PageData<MyGoodsReplyInfo>> result) {
                // A null data object and null rows both count as empty.
                PageData<MyGoodsReplyInfo> data = result.getData();
                List<MyGoodsReplyInfo> rows = null;
                if (data != null) {
                    rows = data.getRows();
                }

                // An empty first page shows the empty view; an empty later page changes nothing else,
                // and the refresh or load-more indicator is finished in either case.
                if (ListUtil.isEmpty(rows)) {
                    if (isRefresh) {
                        loadStateLayout.setState(1);
                        twinklingRefreshLayout.finishRefreshing();
                    } else {
                        twinklingRefreshLayout.finishLoadmore();
                    }
                } else {
                    loadStateLayout.setState(2);

                    if (isRefresh) {
                        mAdapter.refreshData(rows);
                        twinklingRefreshLayout.finishRefreshing();
                    } else {
                        mAdapter.moreData(rows);
                        twinklingRefreshLayout.finishLoadmore();
                    }

                    // Load-more stays on until the adapter count equals the server total: with
                    // total 25, pages 1 and 2 give a count of 20 and it stays on, while page 3
                    // brings it to 25 and turns off both load-more and over-scroll; a later
                    // refresh giving fewer than 25 turns them back on.
                    int total = data.getTotal();
                    int totalCount = mAdapter.getItemCount();
                    if (total == totalCount) {
                        twinklingRefreshLayout.setEnableLoadmore(false);
                        twinklingRefreshLayout.setEnableOverScroll(false);
                    } else {
                        twinklingRefreshLayout.setEnableLoadmore(true);
                        twinklingRefreshLayout.setEnableOverScroll(true);
                    }
                }
            }

            @Override
            public void onFailed(String code) {
                // Any failure, on the first page or a later one, switches to state 3, whose error
                // layout holds the retry button, and stops whichever indicator was running.
                loadStateLayout.setState(3);
                if (isRefresh) {
                    twinklingRefreshLayout.finishRefreshing();
                } else {
                    twinklingRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown after being hidden, page 1 is fetched anew and replaces
        // the list; becoming hidden does nothing.
        if (!hidden) {
            requestData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The views are released here, and then OkHttp requests carrying the reply-list URL tag
        // below are cancelled.
        ButterKnife.unbind(this);

        /* 取消网络请求 */
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/interaction/v1/findAllMyGoodsReply");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled. Result 2 removes the row whose id arrives as the long
        // extra under goodsId, passed to removeByReplayId; it is skipped when the extra is absent
        // (-1) or no adapter exists. Result 5 starts a refresh, which reloads page 1 through
        // onRefresh, and other result codes are ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case 2:
                    long replayId = data.getLongExtra("goodsId", -1);
                    if (replayId != -1) {
                        if (null != mAdapter) {
                            mAdapter.removeByReplayId(replayId);
                        }
                    }
                    break;
                case 5:
                    if (twinklingRefreshLayout != null) {
                        twinklingRefreshLayout.startRefresh();
                    }
                    break;
            }
        }
    }

}
