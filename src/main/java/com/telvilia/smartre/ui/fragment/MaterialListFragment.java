/*
 * Shows a paged list of materials for one house and function, fetched through
 * HttpRequest.requestAllMaterial into a MaterialAdapter inside a pull-to-refresh layout.
 * Pull-down, the retry button and a MaterialDeleteEvent with flag 1 all lead to page 1 through
 * requestData(true), while pull-up asks for the next page through requestData(false). Each reply
 * goes to dealWithData, which replaces or appends rows, picks the LoadStateLayout state and turns
 * load-more off once the adapter holds the reported total. initDatas and initListener use the
 * views that getView finds, so they need getView to have run first.
 */
package com.telvilia.smartre.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.MaterialListBean;
import com.telvilia.smartre.event.MaterialDeleteEvent;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.adapter.MaterialAdapter;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialListFragment extends BaseFragment {

    RecyclerView mRvMaterialList;
    TwinklingRefreshLayout mTrlLayout;
    LoadStateLayout mLslLayout;
    private LoadingView mLoadingView;
    private ProgressLayout mHeaderView;
    private Button mErrorBt;
    private MaterialAdapter mMaterialAdapter;
    /**
     * One-based page index. A refresh resets it to 1 and each load-more adds one; a failed
     * load-more takes it back.
     */
    private int page = 1;

    /**
     * Both are read from the fragment arguments in initDatas, and the function id string is parsed
     * to a long on every request.
     */
    private long mHouseId;
    private String mFunctionId;

    @Override
    public View getView(LayoutInflater inflater) {
        View view = View.inflate(mActivity, R.layout.fragment_material_list, null);
        mRvMaterialList = (RecyclerView) view.findViewById(R.id.rv_material_list);
        mTrlLayout = (TwinklingRefreshLayout) view.findViewById(R.id.trl_layout);
        mLslLayout = (LoadStateLayout) view.findViewById(R.id.lsl_layout);
        initView();
        return view;
    }

    private void initView() {
        // States are set only by number: 0 here and before a retry, 1 when a reply has no rows, 2
        // when rows are shown, and 3 after a failed request or a non-success code.
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        // The error view is inflated by hand, not passed as a layout id, so that its retry button
        // can be looked up here and wired in initListener.
        View errorView = View.inflate(mActivity, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        mLslLayout.setState(0);

        mHeaderView = new ProgressLayout(mActivity);
        mTrlLayout.setHeaderView(mHeaderView);
        mLoadingView = new LoadingView(mActivity);
        mTrlLayout.setBottomView(mLoadingView);
        mTrlLayout.setOverScrollRefreshShow(false);
        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Both views are installed again at the start of every pull; onPullingUp also
                // builds a new footer and stores it in the field, so later pull-downs install that
                // newest footer.
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlLayout.setHeaderView(mHeaderView);
                mLoadingView = new LoadingView(mActivity);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // finishRefreshing runs as soon as requestData returns, before any reply arrives,
                // and dealWithData calls it again when rows come back.
                requestData(true);
                mTrlLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more is closed right after the request is sent; dealWithData and onFailed
                // each close it again when their reply comes in.
                requestData(false);
                mTrlLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void initDatas() {
        // Registered each time the view is set up (getView runs once: BaseFragment reuses its root
        // view when the pager adds this page again); unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // getArguments() must not be null; a missing functionId leaves null here and
        // Long.parseLong then throws in requestData, while a missing houseId reads as 0.
        mFunctionId = getArguments().getString("functionId");
        mHouseId = getArguments().getLong("houseId");
        mMaterialAdapter = new MaterialAdapter();
        mRvMaterialList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvMaterialList.setAdapter(mMaterialAdapter);
        requestData(true);
    }


    private void requestData(final boolean isRefresh) {
        page = isRefresh ? 1 : page + 1;
        // The requested page is kept so that a failed load-more can roll back from it: with page 3
        // loaded, a pull-up asks for 4, and on failure page returns to 3.
        final int requested = page;
        HttpRequest.requestAllMaterial(page, mHouseId, Long.parseLong(mFunctionId), new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // 返回数据
                MaterialListBean materialListBean = (MaterialListBean) commonBean;
                dealWithData(materialListBean, isRefresh);
            }

            @Override
            public void onFailed() {
                // The error state is shown only while the adapter is empty, so rows already on
                // screen stay after a failed pull.
                if (mMaterialAdapter.getItemCount() == 0) {
                    mLslLayout.setState(3);
                }
                ToastUtils.showToast(mActivity, getResources().getString(R.string.request_fail), 0);
                // A failed refresh needs no rollback because page is already 1.
                if (!isRefresh) {
                    page = requested - 1;
                    mTrlLayout.finishLoadmore();
                }
            }
        });
    }

    private void dealWithData(MaterialListBean materialListBean, boolean isRefresh) {
        String code = materialListBean.getCode();
        // Any code other than "00000" is shown through CodeUtils and sets state 3, even when rows
        // from earlier pages are on screen.
        if (!TextUtils.equals("00000", code)) {
            CodeUtils.show(mActivity, code);
            mLslLayout.setState(3);
        } else {
            MaterialListBean.DataBean data = materialListBean.getData();
            // A total of 0, or null or empty rows, sets state 1 and leaves the adapter untouched,
            // so an empty refresh keeps the earlier rows and nothing here finishes the indicator.
            if (data.getTotal() == 0) {
                mLslLayout.setState(1);
            } else {
                List<MaterialListBean.DataBean.RowsBean> dataRows = data.getRows();
                if (dataRows == null || dataRows.size() == 0) {
                    mLslLayout.setState(1);
                } else {
                    mLslLayout.setState(2);
                    if (isRefresh) {
                        mMaterialAdapter.setDatas(dataRows);
                        mTrlLayout.finishRefreshing();
                    } else {
                        mMaterialAdapter.addDatas(dataRows);
                        mTrlLayout.finishLoadmore();
                    }
                    // Load-more stays on until the item count equals the server total: with a
                    // total of 25, holding 20 keeps it on and holding 25 turns it and overscroll
                    // off. A count that passes the total without ever matching it leaves load-more
                    // on.
                    int total = data.getTotal();
                    int count = mMaterialAdapter.getItemCount();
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
    }

    @Override
    public void initListener() {
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to state 0 before asking for page 1 again.
                mLslLayout.setState(0);
                requestData(true);
            }
        });
    }

    // Called on the main thread when a MaterialDeleteEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MaterialDeleteEvent messageEvent) {
        // Only flag 1 starts a refresh through the layout; events with any other flag are ignored.
        if (messageEvent.getFlag() == 1) {
            mTrlLayout.startRefresh();
        }
    }


    @Override
    public void onResume() {
        // These lifecycle overrides only add a log line after the superclass call.
        super.onResume();
        LogUtils.s("onResumeonResumeonResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.s("onPauseonPauseonPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.s("onStartonStartonStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // EventBus rejects registering a subscriber that is already registered, so unregistering
        // on each view teardown lets initDatas register again the next time the view is set up.
        EventBus.getDefault().unregister(this);
        LogUtils.s("onDestroyView我被销毁了");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.s("onDestroy我被销毁了");
    }
}
