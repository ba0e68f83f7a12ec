/*
 * Shows a paged, pull-to-refresh list of laws and regulations in a RecyclerView. getView builds
 * the list and a LoadStateLayout with empty, loading and error views, with a retry button on the
 * error view. initDatas installs the refresh header and footer, wires pull-down to
 * requestData(true) and pull-up to requestData(false), and loads the first page. requestData
 * tracks the page number, fetches ten rows through HttpVillageData, and either replaces or appends
 * them. It then compares the adapter size with the server total to decide whether further
 * load-more is allowed.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.LawPageRespBean;
import com.telvilia.smartre.http.HttpVillageData;
import com.telvilia.smartre.ui.adapter.LawsAndRegulationsAdapter;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RecycleViewDivider;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

//法律法规
public class LawsAndRegulationsFragment extends BaseFragment {

    TwinklingRefreshLayout mTrlLayout;
    RecyclerView recycleView;
    LoadStateLayout loadStateLayout;

    private ProgressLayout mHeaderView;
    private LoadingView mLoadingView;


    LawsAndRegulationsAdapter mAdapter;
    /**
     * Page last requested. It stays 0 until the first request, which sets it to 1.
     */
    int mPageNo = 0;
    /**
     * Rows per page; requestData sets it to 10 before every call.
     */
    int mPageSize = 0;


    @Override
    public View getView(LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.fragment_laws_regulations, null);

        //绑定初始化View
        mTrlLayout = (TwinklingRefreshLayout) inflate.findViewById(R.id.trl_layout_laws);
        recycleView = (RecyclerView) inflate.findViewById(R.id.rv_laws_and_regulation);
        loadStateLayout = (LoadStateLayout) inflate.findViewById(R.id.lsl_layout);

        mAdapter = new LawsAndRegulationsAdapter(getContext());


        //设置初始化状态属性
        loadStateLayout.setState(0);
        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        loadStateLayout.setErrorView(R.layout.pager_error);

        // getErrorView has to return the pager_error view for this lookup to find the retry
        // button, so this call must come after setErrorView. A retry sets state 0 and reloads page
        // 1.
        loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateLayout.setState(0);
                requestData(true);
            }
        });
        //获取布局管理器
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);

        //添加分割线
        recycleView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider));
        //设置适配器
        recycleView.setAdapter(mAdapter);


        return inflate;
    }

    @Override
    public void initDatas() {
        //设置刷新功能
        //下拉刷新
        mHeaderView = new ProgressLayout(getContext());
        mTrlLayout.setHeaderView(mHeaderView);
        //上拉加载
        mLoadingView = new LoadingView(getContext());
        mTrlLayout.setBottomView(mLoadingView);

        mTrlLayout.setOverScrollRefreshShow(false);
        // onRefresh and onLoadMore only start a request. requestData's callbacks finish the
        // matching animation once the response or failure arrives.
        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                //当下拉刷新的时候，要修改BootomView和HeaderView
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                //当上拉刷新的时候，要修改BootomView和HeaderView
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                //请求数据
                requestData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //请求数据
                requestData(false);
            }
        });

        //请求数据
        requestData(true);

    }


    /**
     * 请求数据
     *
     * @param isRefresh 是否是下拉刷新
     */
    private void requestData(final boolean isRefresh) {
        // A refresh turns load-more and over-scroll back on, because the end-of-data check may
        // have turned them off for an earlier list. The null check allows a call before the layout
        // is bound.
        if (isRefresh) {
            if (mTrlLayout != null) {
                mTrlLayout.setEnableLoadmore(true);
                mTrlLayout.setEnableOverScroll(true);
            }
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        // The size is reset to 10 on every call. The callback is MyOnRequestCallback, whose
        // onSuccess hands over an untyped object that is cast to LawPageRespBean.
        mPageSize = 10;

        //请求数据
        HttpVillageData.getLawsAndRegulations(mPageNo, mPageSize, new MyOnRequestCallback() {
            @Override
            public void onSuccess(Object responsebean) {
                LawPageRespBean lawsAndRegulationsBean = (LawPageRespBean) responsebean;
                // Switches to the list state first. The branches below may then overwrite it with
                // the error or empty state.
                loadStateLayout.setState(2);
                //判断网络情况
                if (!NetUtils.isNetworkConnected(getContext())) {
                    // The toast is the only effect of being offline; the response is still
                    // processed.
                    ToastUtils.showShortToast(R.string.request_fail);
                }
                // Any code other than "00000" is reported through CodeUtils and shows the error
                // view.
                if (!TextUtils.equals(lawsAndRegulationsBean.getCode(), "00000")) {
                    CodeUtils.show(getContext(), lawsAndRegulationsBean.getCode());
                    loadStateLayout.setState(3);
                    finishPull(isRefresh);
                } else {
                    // getData() is dereferenced without a check, so the response must always carry
                    // a data object; only its rows may be null. Empty rows show the empty view
                    // even on a load-more.
                    if (lawsAndRegulationsBean.getData().getRows() == null ||
                            lawsAndRegulationsBean.getData().getRows().size() == 0) {
                        //空布局
                        loadStateLayout.setState(1);
                        finishPull(isRefresh);
                    } else {
                        //数据填充成功显示列表
                        loadStateLayout.setState(2);

                        //设置数据
                        if (isRefresh) {
                            // A refresh replaces the adapter rows; a load-more appends to them.
                            mAdapter.setmDatas(lawsAndRegulationsBean.getData().getRows());
                            mTrlLayout.finishRefreshing();
                        } else {
                            //添加数据
                            mAdapter.addmDatas(lawsAndRegulationsBean.getData().getRows());
                            mTrlLayout.finishLoadmore();
                        }
                        //判断是否加载完所有数据
                        int total = lawsAndRegulationsBean.getData().getTotal();
                        int totalCount = mAdapter.getmDatas().size();
                        // Example: with total 23 and pages of 10, the adapter holds 10, then 20,
                        // then 23 rows. Only after the third page does the size equal total and
                        // load-more switch off. The test is exact equality, so load-more stays on
                        // whenever the adapter size differs from total.
                        if (total == totalCount) {
                            //所有数据记载完毕
                            mTrlLayout.setEnableLoadmore(false);
                            mTrlLayout.setEnableOverScroll(false);
                        } else {
                            mTrlLayout.setEnableLoadmore(true);
                            mTrlLayout.setEnableOverScroll(true);
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failure shows a toast and ends the pull; the state view is unchanged and a
                // failed load-more steps mPageNo back, so that page is asked for again.
                ToastUtils.showShortToast("加载失败");
                if (!isRefresh) {
                    mPageNo--;
                }
                finishPull(isRefresh);
            }
        });
    }

    /**
     * Ends the refresh animation for page-1 loads and the load-more animation otherwise.
     */
    private void finishPull(boolean isRefresh) {
        if (isRefresh) {
            mTrlLayout.finishRefreshing();
        } else {
            mTrlLayout.finishLoadmore();
        }
    }

    /**
     * Passed to HttpVillageData.getLawsAndRegulations. onSuccess receives an Object, so the caller
     * casts it to the response type it expects.
     */
    public interface MyOnRequestCallback {
        void onSuccess(Object responsebean);

        void onFailed();
    }
}
