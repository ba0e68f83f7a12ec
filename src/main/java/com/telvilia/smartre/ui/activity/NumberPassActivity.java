/*
 * Lists the hotline numbers returned by the server and dials one when its row is tapped.
 * preparedCreate binds the views and creates the Retrofit API, initView sets up the
 * LoadStateLayout and the PhoneAdapter, and initData starts requestData. The request runs on the
 * RxJava io scheduler, and its result is handled on the main thread, where it sets the load state
 * and the adapter data. The Disposable kept from onSubscribe lets onDestroy cancel a request that
 * is still pending.
 */
package com.telvilia.smartre.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.Hotline;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.PhoneAdapter;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 号码通页面
 */

public class NumberPassActivity extends BaseActivity {

    @Bind(R.id.loadStateLayout)
    LoadStateLayout loadStateLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created only once. The null check in initView keeps an existing adapter and its listener if
     * initView runs again.
     */
    private PhoneAdapter mAdapter;
    private ResponseApi mResponseApi;
    private Disposable mDisposable;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_numberpass);
        ButterKnife.bind(this);
        // Must exist before initData calls requestData, which uses it without a null check.
        mResponseApi = RetrofitManager.getInstance(mContext).createApi(ResponseApi.class);
    }


    @Override
    public void initView() {
        initTitle("号码通");
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setErrorView(R.layout.pager_error);
        // The retry button lives inside the error view, so that view must be set on the layout
        // first. Retry repeats the whole request, including the state reset.
        loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (null == mAdapter) {
            mAdapter = new PhoneAdapter(mContext);
            mAdapter.setOnClickItemListener(new OnClickItemListener() {

                @Override
                public void clickItem(int position) {
                    // A null item makes the tap do nothing. Otherwise PhoneUtils dials its hotline
                    // using the activity's fragment manager, which needs mContext to be an
                    // Activity.
                    Hotline item = mAdapter.getItem(position);
                    if (item != null) {
                        PhoneUtils.call(item.getHotline(), ((Activity) mContext).getFragmentManager(), mContext);
                    }
                }

                @Override
                public void longClickItem(int position) {

                }

                @Override
                public void clickSwipeMenu(int position) {

                }
            });
        }

        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        requestData();
    }

    /**
     * Fills the list with four references to the same sample hotline and shows state 2, without
     * any network call.
     */
    private void mockData() {
        Hotline hotline = new Hotline();
        hotline.setHotline("023-3434");
        hotline.setHotlineName("投诉热线");
        List<Hotline> list = new ArrayList<>();
        list.add(hotline);
        list.add(hotline);
        list.add(hotline);
        list.add(hotline);
        mAdapter.setData(list);
        changeLoadState(2);
    }

    private void requestData() {
        // Every request starts from state 0, so a retry from the error view shows that state while
        // it waits.
        changeLoadState(0);
        mResponseApi.findHotlines().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<List<Hotline>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that cancelRequest can dispose this subscription. Each new request
                // overwrites it.
                mDisposable = d;
            }

            @Override
            public void onNext(CommonResult<List<Hotline>> value) {
                if (value == null) {
                    changeLoadState(3);
                } else {
                    String code = value.getCode();
                    // TextUtils.equals accepts a null code, which then fails the match and goes to
                    // the else branch.
                    if (TextUtils.equals(code, "00000")) {
                        List<Hotline> data = value.getData();
                        if (data != null && !data.isEmpty()) {
                            changeLoadState(2);
                            mAdapter.setData(data);
                        } else {
                            // An empty or null list is not shown as an error. The user gets a long
                            // toast and the screen closes.
                            changeLoadState(1);
                            ToastUtils.showLongToast("您的小区暂未提供客服电话");
                            finish();
                        }                    } else {
                        changeLoadState(3);
                        CodeUtils.show(mContext, code);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing errors only switch to the error view, with no toast.
                changeLoadState(3);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void changeLoadState(int loadState) {
        // Skips the update once the activity is finishing, for example after the finish above, so
        // a late callback does not touch the layout.
        if (!isFinishing()) {
            loadStateLayout.setState(loadState);
        }
    }

    /**
     * 取消网络请求
     */
    private void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the subscription stops its pending callbacks from running against a destroyed
        // activity.
        cancelRequest();
    }
}
