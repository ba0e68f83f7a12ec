/*
 * Lists the events the user has joined, ten per page, through a Retrofit HttpPersonEvent API
 * called with RxJava, and offers abandonJoinEvent to withdraw from one. Pull-down, the retry
 * button, any UpdateActivityEvent, a successful abandon and any activity result all call
 * requestData(true) for page 1, while pull-up calls requestData(false) for the next page. Each
 * reply is handled on the main thread: rows are set or appended in JoinEventAdapter, a
 * LoadStateLayout state is chosen, and load-more turns off once the adapter holds the reported
 * total. Both kinds of request store their Disposable in one shared field, which onDestroy
 * disposes.
 */
package com.telvilia.smartre.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.JoinEventBean;
import com.telvilia.smartre.event.UpdateActivityEvent;
import com.telvilia.smartre.http.HttpPersonEvent;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.adapter.JoinEventAdapter;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.CodeUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyJoinEventFragment extends BaseFragment {

    private static final String TAG = "MyJoinEventFragment";
    /**
     * Application context, used to build the Retrofit API, inflate the error view, check the
     * network and show CodeUtils messages.
     */
    private Context mContext;
    private RecyclerView mJoinView;
    private TwinklingRefreshLayout mRefresh;
    private ProgressLayout mHeader;
    private LoadingView mLoadView;
    private LoadStateLayout mState;
    private Button mBtnError;
    private JoinEventAdapter mAdapter;
    /**
     * Holds whichever subscription started last, whether from requestData or abandonJoinEvent;
     * earlier ones are no longer referenced.
     */
    private Disposable mDisposable;
    private Integer page = 1;

    @Override
    public View getView(LayoutInflater inflater) {
        mContext = mActivity.getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_join_event, null);
        mJoinView = view.findViewById(R.id.event_join_list);
        mRefresh = view.findViewById(R.id.join_layout);
        mState = view.findViewById(R.id.join_state_layout);
        mState.setEmptyView(R.layout.pager_empty);
        mState.setLoadingView(R.layout.pager_loading);
        // The error view is inflated by hand so its retry button can be looked up and wired in
        // initListener.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mBtnError = errorView.findViewById(R.id.error_btn_retry);
        mState.setErrorView(errorView);
        mState.setState(0);

        EventBus.getDefault().register(this);
        initHeader();
        return view;
    }

    private void initHeader() {

        mHeader = new ProgressLayout(mContext);
        mRefresh.setHeaderView(mHeader);

        mLoadView = new LoadingView(mContext);
        mRefresh.setBottomView(mLoadView);
        mRefresh.setOverScrollRefreshShow(false);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                mRefresh.setHeaderView(mHeader);
                mRefresh.setBottomView(mLoadView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mRefresh.setHeaderView(mHeader);
                mRefresh.setBottomView(mLoadView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The indicator is not closed here; the Observer callbacks in requestData close it
                // once a reply or error arrives.
                super.onRefresh(refreshLayout);
                requestData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                requestData(false);
            }
        });
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mJoinView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new JoinEventAdapter(this);
        mJoinView.setAdapter(mAdapter);
        requestData(true);
    }

    @Override
    public void initListener() {//错误重新 刷新
        super.initListener();
        mBtnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mState.setState(0);
                requestData(true);
            }
        });
    }

    /**
     * 放弃活动(取消报名)
     */
    public void abandonJoinEvent(Long activityId) {
        // The activityId goes out as a JSON request body, the call runs on the io scheduler and
        // its callbacks run on the main thread, so they may touch views.
        RetrofitManager.getInstance(mContext).createApi(HttpPersonEvent.class)
                .abandonJoinEvent(RetrofitManager.getInstance(getContext()).jsonToRequestBody("activityId", activityId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonBean value) {
                        // On the success code the list is reloaded from page 1 rather than edited
                        // in place.
                        if (TextUtils.equals(value.getCode(), "00000")) {
                            ToastUtils.showShortToast(R.string.abandon_code_sucess);
                            requestData(true);
                        } else {
                            CodeUtils.show(mContext, value.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava delivers either onError or onComplete to end a stream, never
                        // both, so each of them dismisses the dialog.
                        UIUtils.dismissDialog();
                        ToastUtils.showShortToast(R.string.request_fail);
                    }

                    @Override
                    public void onComplete() {
                        UIUtils.dismissDialog();
                    }
                });
    }

    // Called on the main thread when an UpdateActivityEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUpdateEvent(UpdateActivityEvent event) {
        if (event != null) {
            requestData(true);
        }
    }


    private void requestData(final boolean isRefresh) {
        // Pages are one-based. A failed load-more steps the page back, so the next load-more asks
        // for the same page again.
        page = isRefresh ? 1 : page + 1;
        // The page size is fixed at 10: with a total of 23, pages 1 to 3 bring 10, 10 and 3 rows,
        // and after page 3 the 23 rows in the adapter equal the total, so load-more turns off.
        RetrofitManager.getInstance(mContext).createApi(HttpPersonEvent.class)
                .getUserJoinEvent(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JoinEventBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(JoinEventBean value) {
                        Log.i(TAG, "-------- 个人参加活动网络请求 ---------" + value);
                        // The connectivity check only adds a toast; the reply is still processed
                        // below.
                        if (!NetUtils.isNetworkConnected(mContext)) {
                            ToastUtils.showShortToast(R.string.request_fail);
                        }
                        if (TextUtils.equals(value.getCode(), "00000")) {
                            // An empty or null page shows the empty view on refresh or when the
                            // list holds no rows, and returns before finishing the refresh or
                            // load-more. onComplete finishes them instead.
                            if (value.getData().getRows() == null || value.getData().getRows().size() == 0) {
                                if (isRefresh || mAdapter.getItemCount() == 0) {
                                    mState.setState(1);
                                }
                                return;
                            }
                            // A refresh replaces the rows and a load-more appends them; each
                            // closes its own indicator here, and onComplete closes it again
                            // afterwards.
                            if (isRefresh) {
                                mAdapter.setJoinData(value.getData().getRows());
                                mRefresh.finishRefreshing();
                            } else {
                                mAdapter.addJoinData(value.getData().getRows());
                                mRefresh.finishLoadmore();
                            }
                            // The total is compared with the size of the adapter's row list, so
                            // any mismatch, including a size above the total, leaves load-more and
                            // overscroll on.
                            int total = value.getData().getTotal();
                            int totalCount = mAdapter.getJoinData().size();
                            if (total == totalCount) {
                                mRefresh.setEnableLoadmore(false);
                                mRefresh.setEnableOverScroll(false);
                            } else {
                                mRefresh.setEnableLoadmore(true);
                                mRefresh.setEnableOverScroll(true);
                            }
                            // State 2 is set only after the rows are in the adapter.
                            mState.setState(2);

                        } else {
                            // A non-"00000" code sets state 3 whatever rows are showing, and
                            // onComplete then closes the indicator.
                            mState.setState(3);
                            CodeUtils.show(mContext, value.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // State 3 is shown only on a refresh or an empty list, so a failed
                        // load-more keeps its rows on screen.
                        if (isRefresh || mAdapter.getItemCount() == 0) {
                            mState.setState(3);
                            Log.i(TAG, "获得缓存数据 -----" + mAdapter.getItemCount());
                        }
                        ToastUtils.showShortToast(R.string.request_fail);
                        // onComplete does not follow onError, so the indicator must be closed
                        // here. page-- undoes the step made for this load-more: after page 2, a
                        // failed request for page 3 sets page back to 2.
                        if (!isRefresh) {
                            page--;
                            mRefresh.finishLoadmore();
                        } else {
                            mRefresh.finishRefreshing();
                        }

                    }

                    @Override
                    public void onComplete() {
                        // This runs after onNext on every path, including the early return for an
                        // empty page and the non-success code branch, so those paths get their
                        // indicator closed here.
                        if (isRefresh) {
                            mRefresh.finishRefreshing();
                        } else {
                            mRefresh.finishLoadmore();
                        }

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the latest request or abandon from calling back into views after
        // destruction; earlier subscriptions are not held and are not disposed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Paired with the register call in getView, which runs once per instance (BaseFragment
        // reuses its root view).
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Page 1 is reloaded for every result, whatever the request or result code, before the
        // call is passed on to the superclass.
        requestData(true);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
