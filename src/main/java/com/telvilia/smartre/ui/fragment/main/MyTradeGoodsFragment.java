/*
 * Shows the user's own trade goods as a paged list with pull-to-refresh and load-more, and lets an
 * item be opened, cancelled, finished or re-edited. initView binds the views, wires the retry
 * button, refresh callbacks and adapter clicks, then calls loadData for the first page. Every path
 * that changes data ends in requestData, which fetches ten rows a page and moves the load-state
 * layout between its empty, content and error states. Status changes go through operGoodsState and
 * on success reload the list from page one. onDestroyView closes the dialog, unbinds the views and
 * cancels pending requests by tag.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.MyGoodsInfo;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;
import com.telvilia.smartre.http.HttpTradeRequest;
import com.telvilia.smartre.http.OnRequestCallback;
import com.telvilia.smartre.ui.activity.MyTradeDetailActivity;
import com.telvilia.smartre.ui.activity.MyTradePublishActivity;
import com.telvilia.smartre.ui.adapter.MyTradeGoodsAdapter;
import com.telvilia.smartre.ui.fragment.lazy.TFragment;
import com.telvilia.smartre.utils.ListUtil;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RecycleViewDivider;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

/**
 * 我的发布
 */
public class MyTradeGoodsFragment extends TFragment {

    /**
     * Filled by the view binder in initView and set back to null in onDestroyView, so these fields
     * are usable only between those two calls.
     */
    @Bind(R.id.loadStateLayout)
    LoadStateLayout loadStateLayout;
    @Bind(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initView; it holds the rows on screen, resolves click positions to items and
     * supplies the item count that decides when load-more stops.
     */
    private MyTradeGoodsAdapter mAdapter;
    /**
     * At most one bottom dialog is kept; closeDialog dismisses it and clears the field before a
     * new one is built or the view is destroyed.
     */
    private Dialog bottomDialog;

    public static Fragment newInstance() {
        return new MyTradeGoodsFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmnet_page;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding must come first because every following line uses the bound fields.
        ButterKnife.bind(this, view);

        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        loadStateLayout.setErrorView(R.layout.pager_error);
        // Retry repeats what loadData does: it resets the layout to state 0 and requests page 1
        // again.
        loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateLayout.setState(0);
                requestData(true);
            }
        });

        //刷新刷新布局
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

            // Pull-down reloads from page 1 and pull-up asks for the next page; requestData's
            // callbacks finish the header or footer in both cases.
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

        //初始化RecyclerView
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.divider));
        mAdapter = new MyTradeGoodsAdapter(mContext);
        mAdapter.setOnClickItemListener(new MyTradeGoodsAdapter.OnTradeClickItemListener() {
            @Override
            public void clickItem(int position) {
                // Indexes outside 0 to itemCount minus 1 are ignored; a valid tap opens the detail
                // screen for that item's goods id.
                if (mAdapter != null && position >= 0 && position < mAdapter.getItemCount()) {
                    final MyGoodsInfo item = mAdapter.getItem(position);
                    MyTradeDetailActivity.startMyTradeDetailActivity(getActivity(), 1, item.getGoodsId(), -1L);
                }
            }

            // The first swipe action cancels the trade and the second finishes it; both go through
            // operGoodsState, which skips items already at status 2 or 3.
            @Override
            public void clickSwipeMenu(int position) {
                if (mAdapter != null && position >= 0 && position < mAdapter.getItemCount()) {
                    final MyGoodsInfo item = mAdapter.getItem(position);
                    cancelTradeGoods(item);
                }
            }

            @Override
            public void clickSwipeMenuPlus(int position) {
                if (mAdapter != null && position >= 0 && position < mAdapter.getItemCount()) {
                    final MyGoodsInfo item = mAdapter.getItem(position);
                    finishTradeGoods(item);
                }
            }

            @Override
            public void longClickItem(int position) {
                // A long press shows the bottom dialog; showBottomDialog returns without one for
                // status 2.
                if (mAdapter != null) {
                    final MyGoodsInfo item = mAdapter.getItem(position);
                    showBottomDialog(item);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);


        loadData();
    }

    //取消交易
    private void cancelTradeGoods(MyGoodsInfo item) {
        // Type "1" asks the server to cancel the goods; on success the local item is set to status
        // 3.
        operGoodsState(item, "1", R.string.msg_doing_cancel);
    }

    private void showBottomDialog(final MyGoodsInfo item) {
        // Any earlier dialog is closed first, even when the status check below returns without
        // showing a new one.
        closeDialog();
        if (item.getGoodsStatus() == 2) return;//交易完成界面不显示
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = View.inflate(mContext, R.layout.dialog_mytrade_goods, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button closes the dialog before acting; btn_cancel matches no case, so
                // closing is all it does.
                closeDialog();
                switch (view.getId()) {
                    case R.id.btn_reedit:
                        MyTradePublishActivity.startMyTradePublishActivity(getActivity(), item.getGoodsId());
                        break;
                    case R.id.btn_finish:
                        finishTradeGoods(item);
                        break;
                }
            }
        };
        //重新编辑
        View viewFinish = contentView.findViewById(R.id.btn_finish);
        View view_line = contentView.findViewById(R.id.view_line);
        // The finish button and its divider line are hidden and never given the listener, so the
        // dialog offers only re-edit and cancel.
        viewFinish.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        contentView.findViewById(R.id.btn_reedit).setOnClickListener(listener);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(listener);

        bottomDialog.setContentView(contentView);
        // The content is widened to the screen width in pixels and the window is anchored to the
        // bottom with the BottomDialog animation; touching outside dismisses it.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    //交易完成
    private void finishTradeGoods(MyGoodsInfo item) {
        // Type "2" asks the server to finish the trade; on success the local item becomes status
        // 2, which also stops the bottom dialog from opening for it.
        operGoodsState(item, "2", R.string.msg_doing_finish);
    }

    private void operGoodsState(final MyGoodsInfo item, final String type, int resIdMsg) {
        // Returns before the progress dialog is shown, so no request is sent for such items.
        if (item.getGoodsStatus() == 3 || item.getGoodsStatus() == 2)
            return;//已取消或已完成的不再操作
        // Both callbacks dismiss this progress dialog before doing anything else.
        UIUtils.showDialog(mContext, getString(resIdMsg));
        HttpTradeRequest.requestMyGoodsOper(item.getGoodsId(), type, new OnRequestCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                UIUtils.dismissDialog();
                // The local item is updated first, and then loadData reloads the list from page 1.
                if ("2".equals(type)) {
                    item.setGoodsStatus(2);
                } else if ("1".equals(type)) {
                    item.setGoodsStatus(3);
                }
                ToastUtils.showLongToast("1".equals(type) ? R.string.msg_trade_cancel : R.string.msg_trade_finish);
                loadData();
            }

            @Override
            public void onFailed(String code) {
                UIUtils.dismissDialog();
                // Only G0100 and G0101 show a message and reload; any other failure code just
                // closes the progress dialog and leaves the list as it was.
                if ("G0100".equals(code)) {
                    ToastUtils.showLongToast(R.string.msg_trade_deled_gai);
                    loadData();
                } else if ("G0101".equals(code)) {
                    ToastUtils.showLongToast(R.string.msg_trade_not_exists);
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        // Resets the load-state layout to state 0 and fetches the first page; it runs on first
        // show and after each successful status change.
        loadStateLayout.setState(0);
        requestData(true);
    }

    //获取数据
    private void requestData(final boolean isRefresh) {
        // Refresh always restarts at page 1; load-more advances the shared page counter before the
        // call, and a failed load-more steps it back.
        page = isRefresh ? 1 : page + 1;
        HttpTradeRequest.requestMyTradeGoods(page, 10, new OnRequestCallback<PageData<MyGoodsInfo>>() {
            @Override
            public void onSuccess(CommonResult<PageData<MyGoodsInfo>> result) {
                PageData<MyGoodsInfo> pageData = result.getData();
                List<MyGoodsInfo> rows = null;
                if (pageData != null) rows = pageData.getRows();
                // An empty or null page shows the empty state only on refresh; on load-more it
                // finishes the footer and keeps the rows already shown.
                if (ListUtil.isEmpty(rows)) {
                    if (isRefresh) {
                        loadStateLayout.setState(1);
                        twinklingRefreshLayout.finishRefreshing();
                    } else {
                        twinklingRefreshLayout.finishLoadmore();
                    }
                    return;
                }
                // A non-empty page sets state 2; a refresh replaces the adapter's rows and a
                // load-more appends to them.
                loadStateLayout.setState(2);
                if (isRefresh) {
                    mAdapter.refreshData(rows);
                    twinklingRefreshLayout.finishRefreshing();
                } else {
                    mAdapter.moreData(rows);
                    twinklingRefreshLayout.finishLoadmore();
                }

                // pageData is non-null here because rows came from it. Load-more stays on until
                // the adapter holds exactly total rows: with total 23 and pages of 10, the counts
                // are 10, 20 and 23, and only at 23 are load-more and over-scroll turned off.
                int total = pageData.getTotal();
                int totalCount = mAdapter.getItemCount();
                if (total == totalCount) {
                    twinklingRefreshLayout.setEnableLoadmore(false);
                    twinklingRefreshLayout.setEnableOverScroll(false);
                } else {
                    twinklingRefreshLayout.setEnableLoadmore(true);
                    twinklingRefreshLayout.setEnableOverScroll(true);
                }
            }

            @Override
            public void onFailed(String code) {
                // A failed refresh shows state 3, whose retry button was wired in initView; a
                // failed load-more keeps the list and only undoes the page step.
                if (isRefresh) {
                    loadStateLayout.setState(3);
                    twinklingRefreshLayout.finishRefreshing();
                } else {
                    page--;
                    twinklingRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1, result codes 3 and 4 start a pull-to-refresh; the null check covers
        // a result that arrives after the views were unbound.
        if (requestCode == 1) {
            switch (resultCode) {
                case 3:
                case 4:
                    if (twinklingRefreshLayout != null)
                        twinklingRefreshLayout.startRefresh();
                    break;
            }
        }
    }

    private void refreshGoodsById(long goodsId) {
        HttpTradeRequest.requestMyGoodsInfo(goodsId, new OnRequestCallback<MyGoodsInfo>() {
            @Override
            public void onSuccess(CommonResult<MyGoodsInfo> result) {
                MyGoodsInfo data = result.getData();
                if (TextUtils.isEmpty(data.getPictureFirst()) && !ListUtil.isEmpty(data.getGoodsPictures())) {
                    data.setPictureFirst(data.getGoodsPictures().get(0).getPictureUrl());
                }
                if (mAdapter != null)
                    mAdapter.replaceGoods(data);
            }

            @Override
            public void onFailed(String code) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The held dialog is closed before unbinding, and unbinding nulls the bound view fields.
        closeDialog();
        ButterKnife.unbind(this);
        // Pending requests are cancelled by their tag strings, which name the list endpoint and
        // the status-change endpoint.
        OkHttpUtils.getInstance().cancelTag("https://shop.example/app/interaction/v1/findAllMyGoods");
        OkHttpUtils.getInstance().cancelTag("https://shop.example/app/interaction/v1/operationGoods");
    }

    private void closeDialog() {
        // Does nothing when no dialog is held; otherwise it dismisses the dialog if it is showing
        // and clears the field either way.
        if (bottomDialog != null) {
            if (bottomDialog.isShowing()) bottomDialog.dismiss();
            bottomDialog = null;
        }
    }

}
