/*
 * Shows one paged list of repair orders, filtered by the repair type passed in the fragment
 * arguments, inside a pull-to-refresh layout wrapped in a load-state layout. Pull-down refresh,
 * load-more and the error view's retry button all go through requestData. requestData sends the
 * type, the page number and a page size of ten through a Retrofit API on an IO thread, and hands
 * each response to dealWithData on the main thread. dealWithData either replaces or appends the
 * adapter's rows, picks the load state, and turns load-more off once the adapter holds every row
 * the server reports. Each repair type maps to one bit, which is passed to the hosting
 * RepairCenterActivity when a refresh starts and checked against it in refreshIfNeed.
 */
package com.telvilia.smartre.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.RepairCenterBean;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.RepairCenterActivity;
import com.telvilia.smartre.ui.adapter.RepairCenterAdapter;
import com.telvilia.smartre.ui.fragment.base.BaseForumFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class RepairCenterFragment extends BaseForumFragment {

    /**
     * Order-status value read from the arguments in initData; getMask and every request depend on
     * it, so it must be set before either runs.
     */
    private String mRepairType;

    RecyclerView mRvFragmentRepairCenter;
    TwinklingRefreshLayout mTrlLayout;
    LoadStateLayout mLslLayout;
    private LoadingView mLoadingView;
    /**
     * Last page number requested. It starts at 1 on each refresh and load-more advances it before
     * sending, while onError steps it back, so a failed page 3 is asked for again as page 3.
     */
    private int page;
    private ProgressLayout mHeaderView;
    private Button mErrorBt;
    /**
     * Subscription of the most recent request only; it is replaced in each onSubscribe and
     * disposed in onDestroyView.
     */
    public Disposable mDisposable;
    private RepairCenterAdapter mRepairCenterAdapter;


    @Override
    public View initView() {
        // The layout is inflated with no parent, and the three views looked up here must exist
        // before initMyView configures them.
        View view = View.inflate(mActivity, R.layout.fragment_repair_center, null);
        mRvFragmentRepairCenter = (RecyclerView) view.findViewById(R.id.rv_fragment_repair_center);
        mTrlLayout = (TwinklingRefreshLayout) view.findViewById(R.id.trl_layout);
        mLslLayout = (LoadStateLayout) view.findViewById(R.id.lsl_layout);
        initMyView();
        return view;
    }

    private void initMyView() {
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        // The error view is inflated here rather than passed as a layout id, so its retry button
        // can be kept for initListener.
        View errorView = View.inflate(mActivity, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        //访问网络 - 设置当前状态
        mLslLayout.setState(0);

        mHeaderView = new ProgressLayout(mActivity);
        mTrlLayout.setHeaderView(mHeaderView);
        mLoadingView = new LoadingView(mActivity);
        mTrlLayout.setBottomView(mLoadingView);
        mTrlLayout.setOverScrollRefreshShow(false);
        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                //重置状态
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                //重置状态
                mTrlLayout.setHeaderView(mHeaderView);
                // Pulling up swaps in a fresh LoadingView each time and keeps the field pointing
                // at it, so a later pull-down reinstalls that same instance.
                mLoadingView = new LoadingView(mActivity);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pulling down reloads from page 1. The refresh indicator is closed right away
                // here, and dealWithData calls finishRefreshing again when rows arrive.
                requestData(true);
                mTrlLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                requestData(false);
                mTrlLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void initData() {
        Log.d("ttttttttttttt", "initData");
        // Reads the repair type before the adapter is built and the first page is requested; a
        // Bundle without a "repairType" key yields null here.
        mRepairType = getArguments().getString("repairType");
        mRepairCenterAdapter = new RepairCenterAdapter(this, getFragmentManager());
        mRvFragmentRepairCenter.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvFragmentRepairCenter.setAdapter(mRepairCenterAdapter);
        requestData(true);
    }

    @Override
    public void initDataed() {
        Log.d("ttttttttttttt", "initDataed");
        refreshIfNeed();
    }

    /**
     * Reloads page 1 only when the hosting RepairCenterActivity reports this tab's bit as flagged;
     * with no such host, or with a finishing one, nothing happens.
     */
    public  void refreshIfNeed() {
        RepairCenterActivity repairCenterActivity = getRepairCenterActivity();
        if (repairCenterActivity != null) {
            boolean needRefresh = repairCenterActivity.isRefreshFlag(getMask());
            Log.d("ttttttttttttttttt", "needRefresh:" + needRefresh);
            if (needRefresh){
                requestData(true);
            }
        }
    }


    @Override
    public void initListener() {
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
    }

    /**
     * Maps the repair type to a single bit, from "0" giving 16 down to "4" giving 1, and any other
     * string gives 0. A null type makes the string switch throw NullPointerException.
     */
    private int getMask() {
        int mask = 0;
        switch (mRepairType) {
            case "0":
                mask = 16;
                break;
            case "1":
                mask = 8;
                break;
            case "2":
                mask = 4;
                break;
            case "3":
                mask = 2;
                break;
            case "4":
                mask = 1;
                break;
        }
        return mask;
    }

    /**
     * Returns the host only when it is attached, not finishing and a RepairCenterActivity;
     * otherwise it returns null, and callers then skip the refresh-flag calls.
     */
    private RepairCenterActivity getRepairCenterActivity() {
        FragmentActivity activity = getActivity();
        RepairCenterActivity repairCenterActivity = null;
        if (activity != null && !activity.isFinishing()) {
            repairCenterActivity = null;
            if (activity instanceof RepairCenterActivity) {
                repairCenterActivity = (RepairCenterActivity) activity;
            }
        }
        return repairCenterActivity;
    }

    /**
     * On a refresh it first reports this tab's bit to the host's updateRefreshFlag and then resets
     * page to 1; otherwise page grows by one, for example from 2 to 3. The API call is subscribed
     * to asynchronously, so this method returns before any result arrives.
     */
    public void requestData(boolean isRefresh) {
        if (isRefresh) {
            RepairCenterActivity repairCenterActivity = getRepairCenterActivity();
            if (repairCenterActivity != null) {
                repairCenterActivity.updateRefreshFlag(getMask());
            }

        }

        page = isRefresh ? 1 : page + 1;
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderStatus", mRepairType);
        paramMap.put("curPage", page);
        paramMap.put("pageSize", 10);

        RetrofitManager retrofitManager = RetrofitManager.getInstance(UIUtils.getContext());
        ResponseApi responseApi = retrofitManager.createApi(ResponseApi.class);
        responseApi.requestAllRepair(paramMap)
                .subscribeOn(Schedulers.io())//请求在io线程
                .observeOn(AndroidSchedulers.mainThread())//响应在主线程
                .subscribe(new Observer<RepairCenterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(RepairCenterBean value) {
                        // The response is still processed when the network check fails; the toast
                        // only adds a notice.
                        if (!NetUtils.isNetworkConnected(mActivity)) {
                            ToastUtils.showToast(mActivity, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                        }
                        LogUtils.s("value:" + value);
                        dealWithData(value, isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh, or any failure while the list is still empty, switches
                        // the load-state layout to state 3, the same state dealWithData sets for a
                        // non-success code.
                        if (isRefresh || mRepairCenterAdapter.getItemCount() == 0) {
                            mLslLayout.setState(3);
                        }
                        ToastUtils.showToast(mActivity, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                        // A failed load-more undoes the page increment, so the next load-more asks
                        // for the same page again.
                        if (!isRefresh) {
                            page--;
                            mTrlLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void dealWithData(RepairCenterBean repairCenterBean, boolean isRefresh) {
        String code = repairCenterBean.getCode();
        // Only code "00000" is handled as success; any other code is passed to CodeUtils.show and
        // sets state 3.
        if (TextUtils.equals("00000", code)) {
            RepairCenterBean.DataBean data = repairCenterBean.getData();
            // A total of 0 sets state 1, the same state used when the rows list is null or empty.
            if (data.getTotal()==0){
                mLslLayout.setState(1);
            } else {
                List<RepairCenterBean.DataBean.RowsBean> dataRows = data.getRows();
                if (dataRows != null && dataRows.size() != 0) {
                    mLslLayout.setState(2);
                    if (isRefresh) {
                        mRepairCenterAdapter.setDatas(dataRows);
                        mTrlLayout.finishRefreshing();
                    } else {
                        mRepairCenterAdapter.addDatas(dataRows);
                        mTrlLayout.finishLoadmore();
                    }

                    // Load-more stays on until the adapter's count equals the server total. With a
                    // total of 25 and pages of 10, counts of 10 and 20 keep it on, and 25 turns it
                    // and overscroll off.
                    int total = data.getTotal();
                    int count = mRepairCenterAdapter.getItemCount();
                    if (count == total) {
                        mTrlLayout.setEnableLoadmore(false);
                        mTrlLayout.setEnableOverScroll(false);
                    } else {
                        mTrlLayout.setEnableLoadmore(true);
                        mTrlLayout.setEnableOverScroll(true);
                    }
                } else {
                    mLslLayout.setState(1);
                }
            }
        } else {
            CodeUtils.show(mActivity,code);
            mLslLayout.setState(3);
        }
    }

    /**
     * Public entry point that reloads page 1, the same path a pull-down refresh takes but without
     * the gesture.
     */
    public void refreshList(){
        requestData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the pending request's callbacks from touching views that are gone once
        // the view is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
