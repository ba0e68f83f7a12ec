/*
 * Lists system notices page by page, ten per request, with pull-to-refresh and load-more from a
 * TwinklingRefreshLayout and a LoadStateLayout for the empty, loading and error views. requestData
 * sets the page number and fetches on the io scheduler. It hands each response to dealWithData on
 * the main thread, which replaces or appends rows in the adapter and turns load-more off once
 * every row is listed. The activity registers with EventBus in preparedCreate and unregisters in
 * onDestroy, so it receives NoticeStateEvent posts from the detail screen that refresh one row or
 * the whole list. The page field is shared state, and a failed load-more steps it back.
 */
package com.telvilia.smartre.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.SystemNoticesBean;
import com.telvilia.smartre.event.NoticeStateEvent;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.SystemNoticesAdapter;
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemNoticesActivity extends BaseActivity {

    @Bind(R.id.rv_system_notices)
    RecyclerView mRvSystemNotices;
    @Bind(R.id.trl_layout)
    TwinklingRefreshLayout mTrlLayout;
    /**
     * Last page requested, counted from 1. A refresh resets it to 1, and each load-more raises it
     * by one before sending.
     */
    private int page;
    private Disposable mDisposable;
    private SystemNoticesAdapter mSystemNoticesAdapter;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    private Button mErrorBt;
    private LoadingView mLoadingView;
    private ProgressLayout mHeaderView;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_notices);
        ButterKnife.bind(this);
        // Registered here so detail-screen events reach onShowMessageEvent; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        initTitle("系统通知");
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        mLslLayout.setState(0);

        mHeaderView = new ProgressLayout(mContext);
        mTrlLayout.setHeaderView(mHeaderView);
        //设置底部加载样式
        mLoadingView = new LoadingView(mContext);
        mTrlLayout.setBottomView(mLoadingView);
        mTrlLayout.setOverScrollRefreshShow(false);

        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Both pull directions reattach the same header and footer instances created
                // above.
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts from page 1. The indicator is closed right after the call,
                // and dealWithData closes it again when the response arrives.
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
    public void initListener() {
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from page 1 and replaces the list.
                requestData(true);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mRvSystemNotices.setLayoutManager(new LinearLayoutManager(SystemNoticesActivity.this));
        mSystemNoticesAdapter = new SystemNoticesAdapter();
        mRvSystemNotices.setAdapter(mSystemNoticesAdapter);
        requestData(true);
    }

    private void requestData(final boolean isRefresh) {
        // Example: after pages 1 and 2 are shown, page is 2, so a load-more sends curPage 3 and a
        // refresh sends 1.
        page = isRefresh ? 1 : page + 1;
        HashMap<String, Object> map = new HashMap<>();
        map.put("curPage", page);
        map.put("pageSize", 10);
        RetrofitManager retrofitManager = RetrofitManager.getInstance(UIUtils.getContext());
        Observable<SystemNoticesBean> observableBean =
                retrofitManager.createApi(ResponseApi.class).requestSystemNotices(map);
        observableBean.subscribeOn(Schedulers.io())  //被观察者在子线程
                .observeOn(AndroidSchedulers.mainThread()) //观察者在主线程
                .subscribe(new Observer<SystemNoticesBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(SystemNoticesBean value) {
                        // This toast only warns about connectivity; the response is still
                        // processed below.
                        if (!NetUtils.isNetworkConnected(mContext)) {
                            ToastUtils.showToast(mContext,
                                    getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                        }

                        LogUtils.s("value:" + value);

                        dealWithData(value, isRefresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error view replaces the list on a failed refresh or when nothing is
                        // listed yet; a failed load-more over existing rows keeps them.
                        if (isRefresh || mSystemNoticesAdapter.getItemCount() == 0) {
                            mLslLayout.setState(3);
                        }
                        ToastUtils.showToast(mContext,
                                getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                        if (!isRefresh) {
                            // Undoes the increment so the next load-more asks for the same page
                            // again, for example a failed page 3 goes back to 2.
                            page--;
                            mTrlLayout.finishLoadmore();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * isRefreshOrLoadMore is true for a refresh and false for a load-more. A code other than 00000
     * shows its message and switches to the error view only when the list is empty. A total of 0
     * shows the empty view. Otherwise the rows replace the list on a refresh or are appended on a
     * load-more.
     */
    private void dealWithData(SystemNoticesBean systemNoticesBean, boolean isRefreshOrLoadMore) {
        String code = systemNoticesBean.getCode();
        if (!TextUtils.equals("00000", code)) {
            CodeUtils.show(mContext, code);
            if (mSystemNoticesAdapter.getItemCount() == 0) {
                mLslLayout.setState(3);
            }
            if (isRefreshOrLoadMore) {
                mTrlLayout.finishRefreshing();
            } else {
                page--;
                mTrlLayout.finishLoadmore();
            }
        } else {
            SystemNoticesBean.DataBean data = systemNoticesBean.getData();
            // This branch reads data without a null check, so a 00000 response is expected to
            // carry it.
            if (data.getTotal() == 0) {
                mLslLayout.setState(1);
            } else {
                List<SystemNoticesBean.DataBean.RowsBean> dataRows = data.getRows();

                if (dataRows == null || dataRows.size() == 0) {
                    // An empty page shows the empty view only on refresh; load more keeps the
                    // rows already listed.
                    if (isRefreshOrLoadMore) {
                        mLslLayout.setState(1);
                        mTrlLayout.finishRefreshing();
                    } else {
                        mTrlLayout.finishLoadmore();
                    }
                } else {
                    // 更新UI
                    mLslLayout.setState(2);

                    if (isRefreshOrLoadMore) {
                        mSystemNoticesAdapter.setDatas(dataRows);
                        mTrlLayout.finishRefreshing();
                    } else {
                        mSystemNoticesAdapter.addDatas(dataRows);
                        mTrlLayout.finishLoadmore();
                    }

                    // Load-more stays on until the adapter holds as many rows as the server total.
                    // Example: with a total of 25 and ten per page, the counts are 10, 20 and then
                    // 25, and only the third response turns load-more and overscroll off.
                    int total = data.getTotal();
                    int count = mSystemNoticesAdapter.getItemCount();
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

    /**
     * Runs on the main thread. Flag 1 redraws the row at the posted position, which the detail
     * screen sends after a notice opens successfully. Flag 2 reloads page 1, which it sends for a
     * deleted notice. Any other flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NoticeStateEvent messageEvent) {
        if (messageEvent.getFlag() == 1) {
            int position = messageEvent.getPosition();
            mSystemNoticesAdapter.notifyItemDataChanged(position);
        } else if (messageEvent.getFlag() == 2) {
            requestData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

        EventBus.getDefault().unregister(this);

        // mDisposable holds the subscription from the latest request's onSubscribe. Disposing it
        // while still running keeps its callbacks from reaching the unbound views.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
