/*
 * Shows a paged list of paid bills for the house selected in the hosting FeeActivity, with
 * pull-to-refresh and load-more, and lets the user open a bill, delete it, request a receipt or
 * confirm that one arrived. Every list change goes through the presenter: loadData restarts at
 * page 1 and loadMore advances curPage, each asking for 10 rows of expense type 2, and results
 * come back through showListView, showDelView and the receipt callbacks. houseId is read from
 * FeeActivity on init and on each reshow, and mHasPaid, set through setHasPaid and cleared by
 * loadData, forces one reload when the fragment is shown again. The presenter is attached in
 * initView before the first load and detached in onDestroyView.
 */
package com.telvilia.smartre.mvp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.FeeBean;
import com.telvilia.smartre.bean.result.PageResult;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.mvp.contract.PaidContract;
import com.telvilia.smartre.mvp.presenter.PaidPresenter;
import com.telvilia.smartre.mvp.view.activity.FeeActivity;
import com.telvilia.smartre.mvp.view.activity.FeeDetailActivity;
import com.telvilia.smartre.mvp.view.adapter.PaidAdapter;
import com.telvilia.smartre.ui.dialog.QuitEditDialog;
import com.telvilia.smartre.ui.fragment.lazy.TFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;

public class PaidFragment extends TFragment implements PaidContract.View {

    private PaidContract.Presenter mPresenter; //管理者角色 反向传值

    @Bind(R.id.loadStateLayout)
    LoadStateLayout loadStateLayout;
    @Bind(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the loaded bills; its getPayBeanCount is compared with the server total to decide
     * whether more pages remain.
     */
    private PaidAdapter mAdapter;

    /**
     * One-based page index: loadData resets it to 1, and loadMore increments it before each
     * request, so the first load-more asks for page 2.
     */
    private int curPage;
    /**
     * Null until FeeActivity supplies one, and sent unchanged with every list request.
     */
    private String houseId;
    /**
     * A fixed filter sent with every list request; nothing in this fragment changes it.
     */
    private int expenseType = 2;

    public static Fragment newInstance() {
        return new PaidFragment();
    }

    /**
     * Set by setPaid and cleared only in the H1045 branch of showListView.
     */
    private boolean isPaid = false;
    /**
     * 房屋切换刷新数据
     */
    @Override
    public void chooseHouse(String id) {
        // The id is stored before loading so the request uses it, and so a later onHiddenChanged
        // sees no change and skips its own reload unless mHasPaid is set.
        houseId = id;
        loadData();
    }

    /**
     * 显示时若房屋已切换或已缴费则刷新
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Keeps the previous id so that a house switch made in FeeActivity while this fragment
            // was hidden can be detected.
            String temp = houseId;

            Activity activity = getActivity();
            if (activity != null && activity instanceof FeeActivity) {
                houseId = ((FeeActivity) activity).getHouseId();
            }
            // TextUtils.equals treats two nulls as equal, so if no house is known before or after,
            // no reload happens on this branch.
            if (!TextUtils.equals(houseId,temp)) {
                loadData();
            } else if (mHasPaid) {//避免重复刷新
                loadData();
            }
        }
    }

    /**
     * Cleared at the start of every loadData, so each setHasPaid call causes at most one reload on
     * reshow.
     */
    private boolean mHasPaid;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmnet_page;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binding has to come first, because every later line uses the injected views.
        ButterKnife.bind(this, view);
        // Presenter
        mPresenter = new PaidPresenter();
        // The presenter is attached here, before the loadData call at the end of this method,
        // which sends the first request through it.
        mPresenter.attach(PaidFragment.this);
        // LoadStateLayout
        Activity activity = this.getActivity();
        if (activity != null && activity instanceof FeeActivity) {
            houseId = ((FeeActivity) activity).getHouseId();
        }
        // Across this class loadStateLayout is set to state 0 in loadData, state 1 in
        // showListEmpty and state 2 when rows arrive.
        this.loadStateLayout.setEmptyView(R.layout.pager_empty);
        this.loadStateLayout.setLoadingView(R.layout.pager_loading);
        ProgressLayout progressLayout = new ProgressLayout(mContext);
        this.twinklingRefreshLayout.setHeaderView(progressLayout);
        LoadingView loadingView = new LoadingView(mContext);
        this.twinklingRefreshLayout.setBottomView(loadingView);
        this.twinklingRefreshLayout.setOverScrollRefreshShow(false);
        this.twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Both the header and the footer are set again at the start of every pull, in
                // either direction.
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
                // A pull-down always restarts from page 1 and replaces the rows.
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // A pull-up requests the next page, and its rows are appended.
                loadMore();
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        this.mAdapter = new PaidAdapter(mContext);
        mAdapter.setOnDelAllFeesListener(new PaidAdapter.OnDelAllFeesListener() {
            @Override
            public void onDelAllFees() {
                // When the adapter reports that all fees were deleted, the list is reloaded from
                // page 1.
                loadData();
            }
        });
        this.mAdapter.setOnClickItemListener(new OnClickItemListener() {

            /**
             * 条目点击事件 进入操作
             * @param position
             */
            @Override
            public void clickItem(int position) {
                toFeeDetail(position);//进入操作
            }

            /**
             * 删除items
             * @param position
             */
            @Override
            public void clickSwipeMenu(int position) {
                deleteFee(position);
            }

            /**
             * 长按条目
             * @param position
             */
            @Override
            public void longClickItem(int position) {
                // Only type-2 items are cast to PayBean. Bill status "1" sends a receipt request,
                // status "2" first asks the user to confirm the receipt, and any other status does
                // nothing.
                FeeBean feeBean = mAdapter.getItem(position);

                if (feeBean.getType() == 2) {
                    PayBean payBean = (PayBean) feeBean;
                    if ("1".equals(payBean.getDemandBillStatus())) {
                        toSendReceipt(position);
                    }else if ("2".equals(payBean.getDemandBillStatus())) {
                        Bundle outState = new Bundle();
                        outState.putString("content","确认收到收据?");
                        QuitEditDialog.show(getFragmentManager(),outState);
                        // The listener captures the long-pressed position, so the confirmed action
                        // acts on that row.
                        QuitEditDialog.setOnQuitEditListener(new QuitEditDialog.OnQuitEditListener() {

                            @Override
                            public void onQuitEdit() {//确认收据
                                makeSureReceipt(position);
                            }
                        });
                    }
                }
            }
        });
        this.recyclerView.setAdapter(mAdapter);
        this.loadData();
    }

    /**
     * 确认收到收据
     * @param position
     */
    private void makeSureReceipt(int position) {
        // The row is looked up again when the user confirms; a null item or an item that is not a
        // PayBean sends nothing.
        FeeBean feeBean = mAdapter.getItem(position);
        if (feeBean != null && feeBean instanceof PayBean) {
            PayBean payBean = (PayBean) feeBean;
            mPresenter.makeSureReceipt(payBean.getBillNo());
        }
    }

    @Override
    public void makeSureReceptCallback(CommonResult<String> value) {
        // "00000" is the success code. Any other code is shown through CodeUtils, and the list is
        // left as it is.
        if (!TextUtils.equals("00000",value.getCode())) {
            CodeUtils.show(mContext,value.getCode());
        }else {
            ToastUtils.showShortToast("确认收到收据成功");
            // On success the list reloads from page 1.
            loadData();
        }
    }

    /**
     * 索要收据
     * @param position
     */
    private void toSendReceipt(int position) {
        // The request is keyed by the bill number; a null item or an item that is not a PayBean
        // sends nothing.
        FeeBean feeBean = mAdapter.getItem(position);
        if (feeBean != null && feeBean instanceof PayBean) {
            PayBean payBean = (PayBean) feeBean;
            mPresenter.getReceipt(payBean.getBillNo());

        }
    }

    @Override
    public void toSendReceiptCallback(CommonResult<String> value) {
        // As with confirming, only "00000" shows the success toast and reloads; any other code is
        // passed to CodeUtils.
        if (!TextUtils.equals("00000",value.getCode())) {
            CodeUtils.show(mContext,value.getCode());
        }else {
            ToastUtils.showShortToast("索要成功，请耐心等待物业人员送达");
            loadData();
        }
    }

    /**
     * 条目点击事件 跳转activity
     * @param position
     */
    @Override
    public void toFeeDetail(int position) {
        FeeBean feeBean = mAdapter.getItem(position);
        if (feeBean != null && feeBean instanceof PayBean) {
            PayBean payBean = (PayBean) feeBean;
            Intent intent = new Intent(mContext, FeeDetailActivity.class);
            intent.putExtra("billNo", payBean.getBillNo());
            // Request code 1. The list reloads right after the detail screen is launched, not when
            // it returns.
            startActivityForResult(intent, 1);
            loadData();
        }
    }

    /**
     * 删除条目item
     * @param position
     */
    @Override
    public void deleteFee(int position) {
        // Deletion is keyed by bill number. The row is removed only in showDelView, once the
        // answer comes back with a success code.
        FeeBean feeBean = mAdapter.getItem(position);
        if (feeBean != null && feeBean instanceof PayBean) {
            PayBean payBean = (PayBean) feeBean;
            mPresenter.deletePayment(payBean.getBillNo());
        }
    }
    /**
     * StartLoading
     */
    @Override
    public synchronized void loadData() {
        // Clearing the flag here means a later reshow reloads only if setHasPaid is called again.
        mHasPaid = false;
        // The layout is switched to state 0 before the request goes out.
        this.loadStateLayout.setState(0);
        this.curPage = 1;
        // true marks a top refresh, so showListView replaces the adapter's rows instead of
        // appending them; each page holds 10 rows.
        this.mPresenter.getFeeList(true, this.curPage, 10, this.expenseType, houseId);
        Log.i("房屋删除","获得当前已交账单 -------- ");
    }

    /**
     * LoadMore
     */
    @Override
    public synchronized void loadMore() {
        // curPage is advanced before the request and is not rolled back if the request fails or
        // returns no rows.
        this.curPage++;
        this.mPresenter.getFeeList(false, this.curPage, 10, this.expenseType, houseId);
    }

    public void setPaid() {
        isPaid = true;
    }

    /**
     * 删除条目item回调
     * @param billNo
     * @param value
     */
    @Override
    public void showDelView(String billNo,CommonResult<String> value) {
        // A null result is ignored entirely.
        if (value != null) {
            if (!TextUtils.equals(value.getCode(),"00000")) {
                CodeUtils.show(MyApplication.getContext(),value.getCode());
                // On P0006 the message is shown and the whole list is reloaded; other error codes
                // only show the message.
                if(TextUtils.equals(value.getCode(), "P0006")){
                    loadData();
                }
            }else {
                if (mAdapter!=null){
                    // On success the row is removed by the same bill number that was sent with the
                    // delete.
                    mAdapter.delItem(billNo);
                }
            }
        }
    }

    /**
     * 删除条目item 失败
     */
    @Override
    public void showDelErrorView() {
        ToastUtils.showLongToast(R.string.request_fail);
    }

    /**
     * 已交列表
     * @param value
     */
    @Override
    public void showListView(boolean isTop,CommonResult<PageResult<PageData<PayBean>>> value) {
        // The result is dropped if it is null, if the fragment has no activity, if that activity
        // is finishing, or if the host is not a FeeActivity.
        if (value != null) {
            Activity activity = this.getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof FeeActivity) {
                    if (!TextUtils.equals(value.getCode(),"00000")) {
                        // The refresh or load-more indicator that started this request is stopped
                        // first; the layout may already be null after onDestroyView.
                        if (this.twinklingRefreshLayout != null) {
                            if (isTop) {
                                this.twinklingRefreshLayout.finishRefreshing();
                            } else {
                                this.twinklingRefreshLayout.finishLoadmore();
                            }
                        }
                        showListEmpty();
                        Log.i("房屋删除","获得当前已交账单 -------- 0000000000 " + value.getCode());
                        // H1042 and R0008 both reset FeeActivity's house list and close the
                        // activity.
                        if ("H1042".equals(value.getCode()) || "R0008".equals(value.getCode())) {//没有授权房屋、R0008-您所在的平台未开启该功能，无法使用
                            CodeUtils.show(MyApplication.getContext(),value.getCode());
                            ((FeeActivity) activity).resetHouseList();
                            Log.i("房屋删除","获得当前已交账单 -------- 0000000000 " + value.getCode());
                            activity.finish();
                        }else if (TextUtils.equals("H1045",value.getCode())) {//刷新房屋出错时--房屋不存在
                            if (this.isPaid) {
                                this.isPaid = false;
                                ToastUtils.showLongToast("房屋已不存在");
                                activity.finish();
                            }else {
                                ToastUtils.showLongToast("房屋已不存在");
                                activity.finish();
                            }
                        }else {
                            CodeUtils.show(MyApplication.getContext(),value.getCode());
                        }
                    }else if (this.loadStateLayout != null) {
                        ((FeeActivity) activity).showContent();
                        // Rows count as present only when the data, the page and the rows are all
                        // non-null and the rows are not empty.
                        if (value.getData() != null && value.getData().getPage() != null && value.getData().getPage().getRows() != null && !value.getData().getPage().getRows().isEmpty()) {
                            this.loadStateLayout.setState(2);
                            List<PayBean> data = value.getData().getPage().getRows();
                            if (isTop) {
                                this.mAdapter.refreshData(data);
                                this.twinklingRefreshLayout.finishRefreshing();
                            } else {
                                this.mAdapter.moreData(data);
                                this.twinklingRefreshLayout.finishLoadmore();
                            }
                            // Load-more stays enabled until the adapter holds as many bills as the
                            // server total. With a total of 23, two pages give 20 rows and it
                            // stays on; page 3 adds 3 rows, the count reaches 23, and it is
                            // switched off.
                            if (mAdapter.getPayBeanCount() == value.getData().getPage().getTotal()) {
                                twinklingRefreshLayout.setEnableLoadmore(false);
                                twinklingRefreshLayout.setEnableOverScroll(false);
                            }else {
                                twinklingRefreshLayout.setEnableLoadmore(true);
                                twinklingRefreshLayout.setEnableOverScroll(true);
                            }
                        } else if (isTop) {//刷新
                            this.twinklingRefreshLayout.finishRefreshing();
                            showListEmpty();
                        }else {
                            this.twinklingRefreshLayout.finishLoadmore();
                            twinklingRefreshLayout.setEnableLoadmore(false);
                            twinklingRefreshLayout.setEnableOverScroll(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showListEmpty() {
        // A null check, because after onDestroyView the field is null and a result can still
        // arrive.
        if (this.loadStateLayout != null) {
            this.loadStateLayout.setState(1);
        }
    }

    @Override
    public void showListError() {
        // The error view belongs to the hosting FeeActivity; for any other host nothing is shown.
        Activity activity = this.getActivity();
        if (activity != null && activity instanceof FeeActivity) {
            ((FeeActivity) activity).showError();
        }
    }

    @Override
    public void setHasPaid() {
        this.mHasPaid = true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, and the null checks in showListView and
        // showListEmpty cover results that arrive later.
        ButterKnife.unbind(this);
        if (mPresenter != null) {
            // Detached after unbinding; mPresenter is null if initView never ran.
            mPresenter.detach();
        }
    }
}
