/*
 * Shows a paged list of a house's fee items inside FeeActivity and lets the user tick items for
 * payment. Every load goes through UnpaidPresenter.getFeeList with expense type 1 and page size
 * 10. loadData restarts at page 1 as a refresh, and loadMore asks for the next page. showListView,
 * showListEmpty and showListError turn the results into adapter updates, pull-to-refresh state,
 * and FeeActivity's pay button and fee total. The house id comes from chooseHouse or is re-read
 * from FeeActivity when the fragment is shown again, and initView must bind the views before any
 * load runs.
 */
package com.telvilia.smartre.mvp.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.FeeBean;
import com.telvilia.smartre.bean.result.PageResult;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.mvp.contract.UnpaidContract;
import com.telvilia.smartre.mvp.presenter.UnpaidPresenter;
import com.telvilia.smartre.mvp.view.activity.FeeActivity;
import com.telvilia.smartre.mvp.view.adapter.UnpaidAdapter;
import com.telvilia.smartre.ui.fragment.lazy.TFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class UnpaidFragment extends TFragment implements UnpaidContract.View {

    @Bind(R.id.loadStateLayout)
    LoadStateLayout loadStateLayout;
    @Bind(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private UnpaidContract.Presenter mPresenter;
    private UnpaidAdapter mAdapter;
    /**
     * Page last requested: set to 1 by loadData and raised by one on each loadMore.
     */
    private int curPage;
    private String houseId;
    private int expenseType = 1;
    /**
     * True until the first result with code "00000" arrives; it picks which toast the "H1045"
     * branch shows.
     */
    private boolean isFirst = true;
    /**
     * Set by setPaid and cleared only in the "H1045" branch of showListView.
     */
    private boolean isPaid = false;
    /**
     * Set by setHasPaid and cleared by loadData. While set, showing the fragment again reloads
     * even when the house is unchanged.
     */
    private boolean mHasPaid;
    private Object listWithTitle;

    public static Fragment newInstance() {

        return new UnpaidFragment();
    }

    @Override
    public void chooseHouse(String houseId) {
        // Stores the house and reloads from page 1.
        this.houseId = houseId;
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment becomes visible. Another fragment may have changed
        // FeeActivity's house id, so a different id triggers a reload, as does a pending
        // setHasPaid. TextUtils.equals treats two nulls as equal.
        if (!hidden) {
            //检测房屋编号被其他Fragment 修改
            String changedHouseId = houseId;
            Activity activity = getActivity();
            if (activity != null && activity instanceof FeeActivity) {
                changedHouseId = ((FeeActivity) activity).getHouseId();
            }
            if (!TextUtils.equals(houseId, changedHouseId)) {
                houseId = changedHouseId;
                loadData();
            } else if (mHasPaid) {
                loadData();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmnet_page;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Views are bound first because the setup below and loadData use them, and the presenter
        // is attached before the first request.
        ButterKnife.bind(this, view);
        mPresenter = new UnpaidPresenter();
        mPresenter.attach(this);
        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setLoadingView(R.layout.pager_loading);

        final ProgressLayout progressLayout = new ProgressLayout(mContext);
        twinklingRefreshLayout.setHeaderView(progressLayout);
        final LoadingView loadingView = new LoadingView(mContext);
        twinklingRefreshLayout.setBottomView(loadingView);
        twinklingRefreshLayout.setOverScrollRefreshShow(false);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Each pull sets the same header and footer views again before the gesture goes
                // on.
                twinklingRefreshLayout.setHeaderView(progressLayout);
                twinklingRefreshLayout.setBottomView(loadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                twinklingRefreshLayout.setHeaderView(progressLayout);
                twinklingRefreshLayout.setBottomView(loadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down refresh restarts from page 1, while a pull-up asks for the next
                // page.
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadMore();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new UnpaidAdapter(mContext);
        mAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void clickItem(int position) {
                // A tap only toggles the item's check state in the adapter; hasSelectedFee and
                // getSelectedFees read that state back.
                mAdapter.checkItem(position);
            }

            @Override
            public void longClickItem(int position) {

            }

            @Override
            public void clickSwipeMenu(int position) {

            }
        });
        recyclerView.setAdapter(mAdapter);
        loadData();

    }

    @Override
    public synchronized void loadMore() {
        // curPage is raised before the request, so after loadData asked for page 1 the first
        // load-more asks for page 2. Being synchronized on the fragment keeps this increment from
        // interleaving with loadData's reset.
        curPage++;
        mPresenter.getFeeList(false, curPage, 10, expenseType, houseId);
    }

    @Override
    public synchronized void loadData() {
        // Clears the pending-paid flag, puts loadStateLayout into state 0 and starts again at page
        // 1. The request is flagged as a refresh, so the adapter's items are replaced rather than
        // extended.
        mHasPaid = false;
        loadStateLayout.setState(0);
        curPage = 1;
        mPresenter.getFeeList(true, curPage, 10, expenseType, houseId);
    }

    @Override
    public boolean isLoadData() {
        // True only when the layout exists and is in state 2, which showListView sets when rows
        // arrive.
        return loadStateLayout != null && loadStateLayout.getState() == 2;
    }

    public void setPaid() {
        isPaid = true;

    }

    @Override
    public void showListView(boolean isRefresh, CommonResult<PageResult<PageData<PayBean>>> value) {
        // Results are dropped if the host is gone, finishing or not a FeeActivity. loadStateLayout
        // is checked because onDestroyView clears it.
        if (value == null) return;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || !(activity instanceof FeeActivity)) return;
        if (TextUtils.equals(value.getCode(), "00000")) {
            if (loadStateLayout == null) return;
            isFirst = false;
            ((FeeActivity) activity).showContent();
            PageResult<PageData<PayBean>> mPageResult = value.getData();
            // Data, page and rows may each be null; any missing level is handled like an empty
            // list.
            PageData<PayBean> mPageData = mPageResult == null ? null : mPageResult.getPage();
            List<PayBean> list = mPageData == null ? null : mPageData.getRows();
            if (list != null && !list.isEmpty()) {
                loadStateLayout.setState(2);
                final List<PayBean> lists = list;
                // A refresh replaces the adapter's items and updates the pay button and fee total,
                // while a further page is appended.
                if (isRefresh) {
                    mAdapter.refreshData(lists);
                    twinklingRefreshLayout.finishRefreshing();
                    ((FeeActivity) activity).showPayBtn();
                    ((FeeActivity) activity).setFeeTotal(mPageResult.getTotal());
                } else {
                    mAdapter.moreData(lists);
                    twinklingRefreshLayout.finishLoadmore();
                }

                // Paging stops once the adapter holds as many items as the page total. With a
                // total of 23, pages of 10, 10 and 3 bring the count to 23, turning load-more and
                // over-scroll off; below that they stay on. mPageData is non-null here because the
                // rows came from it.
                if (mAdapter.getPayBeanCount() == mPageData.getTotal()) {
                    twinklingRefreshLayout.setEnableLoadmore(false);
                    twinklingRefreshLayout.setEnableOverScroll(false);
                } else {
                    twinklingRefreshLayout.setEnableLoadmore(true);
                    twinklingRefreshLayout.setEnableOverScroll(true);
                }
            } else {
                ((FeeActivity) activity).setFeeTotal("0");
                // An empty first page shows the empty state. An empty further page just ends
                // loading and disables further load-more.
                if (isRefresh) {
                    twinklingRefreshLayout.finishRefreshing();
                    showListEmpty();
                } else {
                    twinklingRefreshLayout.finishLoadmore();
                    twinklingRefreshLayout.setEnableLoadmore(false);
                    twinklingRefreshLayout.setEnableOverScroll(false);
                }
            }
        } else {
            // Any code other than "00000" shows the empty state and ends whichever spinner is
            // running, before the code-specific message below.
            showListEmpty();
            if (twinklingRefreshLayout != null) {
                if (isRefresh) {
                    twinklingRefreshLayout.finishRefreshing();
                } else {
                    twinklingRefreshLayout.finishLoadmore();
                }
            }
            //根据返回值 显示提示信息
            if ("H1042".equals(value.getCode()) || "R0008".equals(value.getCode())) {
                //所有的公共提示 封装
                CodeUtils.show(activity, value.getCode());
                //清空
                ((FeeActivity) activity).resetHouseList();
            } else if (TextUtils.equals("H1045", value.getCode())) {//房屋不存在
                // Every branch here finishes the activity; only the toast text differs, and the
                // isPaid branch also clears that flag.
                if (isFirst) {
                    ToastUtils.showLongToast("您没有认证的房屋");
                    activity.finish();
                } else if (isPaid){
                    isPaid = false;
                    ToastUtils.showLongToast("房屋已不存在");
                    activity.finish();

                } else {
                    ToastUtils.showLongToast("房屋已不存在");
                    activity.finish();

                }
            } else {
                //所有的公共提示 封装
                CodeUtils.show(activity, value.getCode());
            }
        }
    }

    @Override
    public void showListEmpty() {
        if (loadStateLayout == null) return;
        // State 1 serves both "no rows" and error codes, and the pay button is hidden along with
        // it.
        loadStateLayout.setState(1);
        Activity activity = getActivity();
        if (activity != null && activity instanceof FeeActivity) {
            ((FeeActivity) activity).hidePayBtn();
        }
    }

    @Override
    public void showListError() {
        //所有需要整个界面错误业务处理  参考showListEmpty
        Activity activity = getActivity();
        // Error display is left to FeeActivity, and the fragment's own layout state is not
        // changed.
        if (activity != null && activity instanceof FeeActivity) {
            ((FeeActivity) activity).showError();
        }
    }

    @Override
    public boolean hasSelectedFee() {
        if (mAdapter == null) return false;

        // Only PayBean items count, and the scan stops at the first checked one.
        boolean hasSelected = false;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            FeeBean feeBean = mAdapter.getItem(i);
            if (feeBean instanceof PayBean && feeBean.isCheck()) {
                hasSelected = true;
                break;
            }
        }

        return hasSelected;
    }

    @Override
    public ArrayList<PayBean> getSelectedFees() {
        // Returns a new list each time, in adapter order. It is empty when the adapter is not yet
        // created or nothing is checked.
        ArrayList<PayBean> PayBeans = new ArrayList<>();
        if (mAdapter == null) return PayBeans;

        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            FeeBean feeBean = mAdapter.getItem(i);
            if (feeBean instanceof PayBean && feeBean.isCheck()) {
                PayBeans.add((PayBean) feeBean);
            }
        }
        return PayBeans;
    }

    @Override
    public void setHasPaid() {
        mHasPaid = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the result handlers test them for null;
        // the presenter is then detached if one was created.
        ButterKnife.unbind(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

}
