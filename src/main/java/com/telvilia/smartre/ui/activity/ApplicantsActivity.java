/*
 * Shows a paged list of the people who joined one activity, whose id arrives in the intent, with
 * pull-down refresh and pull-up load-more. preparedCreate reads the intent and binds the views,
 * initView wires the load-state views and the refresh listeners, and initData attaches the adapter
 * and makes the first request. Every path ends in request, which fetches 10 rows per page on an IO
 * thread and applies the result on the main thread. mPageNo and mRows are the shared paging state
 * that request advances or rolls back, and isMaster is pushed to the adapter after each success.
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
import com.telvilia.smartre.bean.findJoinPepleBean;
import com.telvilia.smartre.http.HttpActivity;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.ApplicantsAdapter;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ApplicantsActivity extends BaseActivity {

    @Bind(R.id.rv_recy)
    RecyclerView mRvRecy;
    @Bind(R.id.tw_applican)
    TwinklingRefreshLayout mTwApplican;
    @Bind(R.id.load_state)
    LoadStateLayout mLoadState;
    /**
     * Activity id from the intent extra, -1 when the extra is absent; it is sent with every page
     * request and handed to the adapter.
     */
    private long mActivityId;
    /**
     * Rows shown so far; a refresh replaces it with the response's own list, and load-more appends
     * each new page to it.
     */
    private List<findJoinPepleBean.DataBean.RowsBean> mRows = new ArrayList<>();
    /**
     * The page number of the last request, starting at 1. Load-more raises it before the request
     * is sent, and lowers it again if that request fails.
     */
    private int mPageNo;
    private ApplicantsAdapter mApplicantsAdapter;
    /**
     * Holds the subscription of the most recent request only; each request overwrites it, and
     * onDestroy disposes it.
     */
    private Disposable mDisposable;
    private ProgressLayout mProgressLayout;
    private LoadingView mLoadingView;
    private String mUserId;
    /**
     * True when the intent's userId equals the stored user id; the adapter receives it on every
     * successful response.
     */
    private boolean isMaster;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_applicants);
        ButterKnife.bind(this);
        mActivityId = getIntent().getLongExtra("activityId", -1);
        mUserId = getIntent().getStringExtra("userId");
        if(mUserId.equals(ShareperencesUtils.getUserId())){
            isMaster=true;
        }else{
            isMaster=false;
        }
    }

    @Override
    public void initView() {
        initTitle("已报名");
        initloadview();
        inittw();
    }

    private void inittw() {
        mProgressLayout = new ProgressLayout(this);
        mTwApplican.setHeaderView(mProgressLayout);
        mLoadingView = new LoadingView(this);
        mTwApplican.setBottomView(mLoadingView);
        // The header view is set again at the start of each pull in either direction. Both
        // gestures route into request and neither counts as a first load: refresh restarts at page
        // 1, and load-more asks for the next page.
        mTwApplican.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTwApplican.setHeaderView(mProgressLayout);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTwApplican.setHeaderView(mProgressLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                request(true, false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                request(false, false);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the layout in state 2, the state each success path also sets; request(true, true)
        // then switches it to state 0 before the network call.
        mLoadState.setState(2);
        mRvRecy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; request fills it through setRows once the first page
        // arrives.
        mApplicantsAdapter = new ApplicantsAdapter(null, this, false, mActivityId);

        mRvRecy.setAdapter(mApplicantsAdapter);
        request(true, true);


    }

    private void initloadview() {
        mLoadState.setEmptyView(R.layout.pager_empty);
        mLoadState.setLoadingView(R.layout.pager_loading);
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        Button errorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        errorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs as a first load again, so the layout returns to state 0 and page 1 is
                // fetched.
                request(true, true);
            }
        });
        mLoadState.setErrorView(errorView);
    }

    /**
     * Fetches one page and applies it. isRefresh chooses page 1 or the next page. isFirst marks a
     * load not started by a pull gesture, so the layout shows state 0 and onComplete skips
     * stopping a pull animation. Example: after a refresh mPageNo is 1; one load-more sends page
     * 2; if that fails, onError brings it back to 1, so the next attempt asks for page 2 again.
     */
    private void request(final boolean isRefresh, final boolean isFirst) {
        if (isFirst) {
            mLoadState.setState(0);
        }
        if (isRefresh) {
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        RetrofitManager.getInstance(this).createApi(HttpActivity.class)
                .findJoinPeple(mActivityId, mPageNo, 10)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<findJoinPepleBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(findJoinPepleBean value) {
                        if(!NetUtils.isNetworkConnected(mContext)){
                            ToastUtils.showToast(mContext,getResources().getString(R.string.request_fail),Toast.LENGTH_SHORT);
                        }
                        // Any code other than the success code is shown through CodeUtils and puts
                        // the layout in state 3, leaving mRows and the adapter untouched.
                        if (!value.getCode().equals("00000")) {
                            CodeUtils.show(ApplicantsActivity.this,value.getCode());
                            mLoadState.setState(3);
                        } else {
                            if (isRefresh) {
                                mRows.clear();
                                // After clear, the field points at the response's list, so a later
                                // load-more appends to that list.
                                mRows = value.getData().getRows();
                            } else {
                                mRows.addAll(value.getData().getRows());
                            }

                            mApplicantsAdapter.setRows(mRows);
                            mApplicantsAdapter.setMaster(isMaster);
                            // Load-more and overscroll stay on only while fewer rows are held than
                            // the server total. Example with 25 in total: pages of 10 leave 10 and
                            // then 20 rows, still below 25, and page 3 brings 25, which switches
                            // both off.
                            if(value.getData().getTotal() <= mRows.size()){
                                mTwApplican.setEnableLoadmore(false);
                                mTwApplican.setEnableOverScroll(false);
                            }else{
                                mTwApplican.setEnableLoadmore(true);
                                mTwApplican.setEnableOverScroll(true);
                            }
                            mLoadState.setState(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(mContext,getResources().getString(R.string.request_fail),Toast.LENGTH_SHORT);
                        // Only load-more moves the page forward, so only load-more is rolled back.
                        if (!isRefresh) {
                            mPageNo--;
                        }
                        if (mLoadState == null || mLoadState == null) {
                            return;
                        }
                        // An empty list shows the error state. The pull animation is stopped here
                        // in both cases, because onComplete does not run after an error.
                        if (mApplicantsAdapter != null
                                && mApplicantsAdapter.getItemCount() == 0) {
                            mLoadState.setState(3);
                        } else {
                            mLoadState.setState(2);
                        }
                        if (isRefresh) {
                            mTwApplican.finishRefreshing();
                        } else {
                            mTwApplican.finishLoadmore();
                        }

                    }

                    @Override
                    public void onComplete() {
                        // The first load has no running pull animation; for pulls, onComplete
                        // stops the matching one after onNext has run.
                        if (!isFirst) {
                            if (isRefresh) {
                                mTwApplican.finishRefreshing();
                            } else {
                                mTwApplican.finishLoadmore();
                            }
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Disposing stops further callbacks from this request, which would otherwise reach views
        // that ButterKnife has just cleared.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
