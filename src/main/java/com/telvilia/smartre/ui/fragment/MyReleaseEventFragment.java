/*
 * Shows the user's published events as a paged list with pull-to-refresh and load-more, fetching
 * 10 rows per page through Retrofit and RxJava. getView builds the views and the load-state layout
 * and registers on EventBus. initDatas and initListener use those views, so they depend on getView
 * having run first. requestData is the single fetch path, shared by refresh, load-more, the error
 * retry button, a successful unpublish, UpdateActivityEvent and onActivityResult. The page field
 * and mDisposable are shared by every request, and onDestroy disposes the latest subscription and
 * unregisters from EventBus.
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
import com.telvilia.smartre.bean.ReleaseEventBean;
import com.telvilia.smartre.event.UpdateActivityEvent;
import com.telvilia.smartre.http.HttpPersonEvent;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.adapter.ReleaseEventAdapter;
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

/**
 * <p>
 * 我的发布活动界面
 */

public class MyReleaseEventFragment extends BaseFragment {

    private static final String TAG = "MyReleaseFragment";
    private RecyclerView mReleaseView;
    private TwinklingRefreshLayout mRefresh;
    private Context mContext;
    /**
     * Number of the page most recently requested. Refresh resets it to 1, load-more raises it and
     * a failed load-more lowers it again.
     */
    private Integer page = 1;
    private ReleaseEventAdapter mAdapter;
    private ProgressLayout mHeader;
    private LoadingView mLoadView;
    //加载状态布局
    private LoadStateLayout mState;
    //请求出错时的点击按钮
    private Button mBtnError;

    /**
     * Overwritten by each new subscription from either request method, so onDestroy can only
     * dispose the most recent one.
     */
    private Disposable mDisposable;

    @Override

    public View getView(LayoutInflater inflater) {
        // The application context is used for inflation, Retrofit and network checks, so these
        // calls do not hold on to the host activity.
        mContext = mActivity.getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_release_event, null);

        mReleaseView = (RecyclerView) view.findViewById(R.id.event_release_list);
        mRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.release_layout);
        mState = (LoadStateLayout) view.findViewById(R.id.release_state_layout);

        //初始化加载状态
        mState.setEmptyView(R.layout.pager_empty);

        // The error page is inflated separately so that its retry button can be found before the
        // page is handed to mState; initListener attaches the click handler later.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mBtnError = (Button) errorView.findViewById(R.id.error_btn_retry);
        //设置错误布局
        mState.setErrorView(errorView);

        mState.setLoadingView(R.layout.pager_loading);

        // Paired with the unregister call in onDestroy; until then onShowUpdateEvent receives
        // events on the main thread.
        EventBus.getDefault().register(this);
        initHeader();
        return view;
    }

    private void initHeader() {
        //创建头部圆形进度框
        mHeader = new ProgressLayout(mContext);
        mRefresh.setHeaderView(mHeader);
        mLoadView = new LoadingView(mContext);
        mRefresh.setBottomView(mLoadView);
        mRefresh.setOverScrollRefreshShow(false);
        // onRefresh and onLoadMore both go through requestData; the boolean chooses between
        // resetting to page 1 and advancing a page.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // The same two header and footer instances are set again at the start of every
                // pull in either direction.
                mRefresh.setHeaderView(mHeader);
                mRefresh.setBottomView(mLoadView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mRefresh.setHeaderView(mHeader);
                mRefresh.setBottomView(mLoadView);
            }

            //下拉刷新，上拉加载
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
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mReleaseView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ReleaseEventAdapter(this);
        mReleaseView.setAdapter(mAdapter);
        // The first refresh fills the list and moves mState out of its initial state.
        requestData(true);
    }

    @Override
    public void initListener() {
        super.initListener();

        //重新请求数据按钮点击监听
        mBtnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将界面设置为加载中的状态
                mState.setState(0);
                //重新加载服务器端的数据
                requestData(true);
            }
        });
    }

    //取消发布的活动的点击监听
    public void unpublishReleaseEvent(Long activityId) {
        // Sends activityId as a JSON body on the IO thread and handles the reply on the main
        // thread. On success the whole list reloads from page 1, so the removed item disappears.
        // onError and onComplete both dismiss the UIUtils dialog.
        RetrofitManager.getInstance(mContext).createApi(HttpPersonEvent.class)
                .unpublishReleaseEvent(RetrofitManager.getInstance(getContext()).jsonToRequestBody("activityId", activityId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        Log.i(TAG, "删除活动返回值 ------" + commonBean);
                        // Only the code "00000" counts as success; any other code is passed to
                        // CodeUtils for display.
                        if (TextUtils.equals(commonBean.getCode(), "00000")) {
                            ToastUtils.showShortToast(R.string.unpblish_sucess_code);
                            //取消发布成功，重新加载我发布的活动数据
                            requestData(true);
                        } else {
                            //提示后台返回的错误码
                            CodeUtils.show(mContext, commonBean.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        UIUtils.dismissDialog();
                        ToastUtils.showShortToast(R.string.request_fail);
                    }

                    @Override
                    public void onComplete() {
                        UIUtils.dismissDialog();
                    }
                });
    }

    /**
     * 接收活动更新的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowUpdateEvent(UpdateActivityEvent event) {
        // Any non-null UpdateActivityEvent reloads from page 1, which discards any pages already
        // appended.
        if (event != null) {
            //刷新页面显示最新数据
            requestData(true);
        }
    }

    //获取数据，刷新获取最新数据，加载更多获取更多
    public void requestData(final boolean isRefresh) {
        // Refresh always restarts at page 1; load-more pre-increments, so page 1 becomes 2 before
        // the request. A failed load-more steps page back, so the next attempt asks for the same
        // page again.
        page = isRefresh ? 1 : ++page;
        // Page size is fixed at 10, which the total comparison below relies on when it decides
        // whether more pages exist.
        RetrofitManager.getInstance(mContext).createApi(HttpPersonEvent.class).getUserReleaseEvent(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReleaseEventBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ReleaseEventBean releaseEventBean) {
                        // A missing network only shows a toast; the response is still processed
                        // below.
                        if (!NetUtils.isNetworkConnected(mContext)) {
                            ToastUtils.showShortToast(R.string.request_fail);
                        }
                        if (TextUtils.equals(releaseEventBean.getCode(), "00000")) {
                            //获取数据不为空，将数据添加到列表中
                            if (releaseEventBean.getData().getRows() != null && releaseEventBean.getData().getRows().size() != 0) {
                                // A refresh replaces the adapter's rows, while load-more appends
                                // them.
                                if (isRefresh) {
                                    mAdapter.setReleaseData(releaseEventBean.getData().getRows());
                                    mRefresh.finishRefreshing();
                                } else {
                                    mAdapter.addReleaseData(releaseEventBean.getData().getRows());
                                    mRefresh.finishLoadmore();
                                }
                                //获得全部的项目数量
                                int total = releaseEventBean.getData().getTotal();
                                //获得当前已经加载的项目数量
                                int totalCount = mAdapter.getReleaseData().size();
                                //全部加载完后关闭加载更多
                                if (total == totalCount) {
                                    // Example: total 23 gives 10, 20, then 23 loaded rows; after
                                    // the third page the counts match, so load-more and
                                    // over-scroll are turned off.
                                    mRefresh.setEnableLoadmore(false);
                                    mRefresh.setEnableOverScroll(false);
                                } else {
                                    mRefresh.setEnableLoadmore(true);
                                    mRefresh.setEnableOverScroll(true);
                                }
                                //设置加载显示的状态
                                mState.setState(2);
                            } else if (isRefresh || mAdapter.getItemCount() == 0) {
                                //设置当前的数据为空的状态
                                mState.setState(1);
                            }
                        } else {
                            //设置当前数据加载错误的状态
                            mState.setState(3);
                            // A non-success code shows the error page even during load-more,
                            // hiding rows that were already loaded.
                            CodeUtils.show(mContext, releaseEventBean.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // During load-more with rows already shown, the list stays visible and
                        // only the toast below reports the failure.
                        if (isRefresh || mAdapter.getItemCount() == 0) {
                            //没有成功获得数据，显示失败的状态
                            Log.i(TAG, "获得缓存数据 -----" + mAdapter.getItemCount());
                            mState.setState(3);
                        }

                        ToastUtils.showShortToast(R.string.request_fail);
                        //加载更多失败时停止加载
                        if (!isRefresh) {
                            page--;
                            mRefresh.finishLoadmore();
                        } else {
                            mRefresh.finishRefreshing();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Stops whichever indicator this request started. The success branch may
                        // already have stopped it, so this also covers the empty and error-code
                        // branches.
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
        //RxJava 解绑定 disposable
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Pairs with the register call in getView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any result for request 666, including a cancelled one,
        // reloads from page 1.
        if (requestCode == 666) {
            requestData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
