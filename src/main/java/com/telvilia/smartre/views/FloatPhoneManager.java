/*
 * Shows a full-screen system overlay listing hotline numbers and dials one when it is tapped.
 * showFloatPhoneView builds the window and its list, adds it through WindowManager, and either
 * fetches the hotlines or restores the last result. requestData drives LoadStateLayout through
 * loading, empty, success and error states. The adapter and loadState outlive each window, while
 * destroy cancels the request, removes the view and clears the context, window manager and API.
 * Touching outside the content panel or picking a number closes the overlay.
 */
package com.telvilia.smartre.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.Hotline;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.ui.adapter.PhoneAdapter;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.PhoneUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FloatPhoneManager {

    private WindowManager mWindowManager;

    private Context mContext;
    private ResponseApi mResponseApi;
    private Disposable mDisposable;
    private View mFloatView;
    /**
     * Built once and kept across shows, so hotlines already loaded survive destroy.
     */
    private PhoneAdapter mAdapter;
    private LoadStateLayout loadStateLayout;
    // 0:加载中 1:空 2:成功 3:错误
    private int loadState = 0;

    public void showFloatPhoneView(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // Re-created on each show because destroy clears it.
        mResponseApi = RetrofitManager.getInstance(mContext).createApi(ResponseApi.class);
        //移除已有的浮动视图
        destroyFloatView();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT places the overlay above other application windows rather than inside
        // an activity.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; //type设置为TYPE_SYSTEM_ALERT
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE  该浮动窗口不会获得焦点
        // FLAG_DIM_BEHIND 窗口后面的内容变暗
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.dimAmount = 0.5f;//是否有灰色背影
        params.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x,y初始值
        params.x = 0;
        params.y = 0;
        // 设置悬浮窗口长宽数据
        params.width = -1;
        // -1 is MATCH_PARENT, so the window covers the screen and the dim spreads behind all of
        // it.
        params.height = -1;
        mFloatView = LayoutInflater.from(mContext).inflate(R.layout.window_float_phone, null);
        mFloatView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The root fills the screen, so this catches touches outside the content panel and
                // closes the overlay.
                destroy();
                return true;
            }
        });
        View layout_content = mFloatView.findViewById(R.id.layout_content);
        layout_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming touches here keeps taps on the panel from reaching the root listener
                // and closing the window.
                return true;
            }
        });

        loadStateLayout = (LoadStateLayout) mFloatView.findViewById(R.id.loadStateLayout);
        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        loadStateLayout.setErrorView(R.layout.pager_error_white);
        loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry restarts the fetch, which first switches back to the loading view.
                        requestData();
                    }
                });

        final RecyclerView recyclerView = (RecyclerView) mFloatView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL,
                false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext,
                LinearLayoutManager.VERTICAL,
                R.drawable.divider_ebebeb));
        // Only the first show builds the adapter and its listener; later shows attach the same
        // one.
        if (mAdapter == null) {
            mAdapter = new PhoneAdapter(mContext);
            mAdapter.setOnClickItemListener(new OnClickItemListener() {
                @Override
                public void clickItem(int position) {
                    Hotline data = mAdapter.getItem(position);
                    if (data != null) {
                        // Dialing needs an Activity for its fragment manager. With any other
                        // context the call is skipped, but the overlay still closes.
                        if (mContext instanceof Activity) {

                            PhoneUtils.call(data.getHotline(),
                                    ((Activity) mContext).getFragmentManager(),
                                    mContext);
                        }
                        destroy();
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

        // The view is added before data loads so the loading state is visible while waiting.
        showFloatView(mFloatView, params);

        // Loading (0) and error (3) start a fresh request. Empty (1) or success (2) just
        // redisplays the stored state over the adapter's existing data.
        if (loadState == 0 || loadState == 3) {
            requestData();
        } else {
            changeLoadState(loadState);
        }
    }

    private void requestData() {

        changeLoadState(0);
        mResponseApi.findHotlines()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<List<Hotline>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so cancelRequest can dispose the call if the overlay closes
                        // mid-request.
                        mDisposable = d;

                    }

                    @Override
                    public void onNext(CommonResult<List<Hotline>> value) {
                        if (value == null) {
                            changeLoadState(3);
                        } else {

                            String code = value.getCode();
                            // Only this response code counts as success. Any other code shows the
                            // error view and passes the code to CodeUtils.show.
                            if (TextUtils.equals(code, "00000")) {
                                List<Hotline> data = value.getData();
                                // A null or empty list shows the empty view rather than the error
                                // view.
                                if (data != null && !data.isEmpty()) {
                                    changeLoadState(2);
                                    mAdapter.setData(data);
                                } else {
                                    changeLoadState(1);
                                }

                            } else {
                                changeLoadState(3);
                                CodeUtils.show(mContext, code);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        changeLoadState(3);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void changeLoadState(int state) {

        if (loadStateLayout != null) {
            // Nothing is recorded when the layout was never built, so loadState keeps its old
            // value.
            loadState = state;
            loadStateLayout.setState(state);
        }
    }

    private void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void removeFloatView(View floatView) {
        if (floatView != null) {
            if (floatView.getParent() != null) {
                // A view added to WindowManager has a parent, so a view never added or already
                // removed is skipped.
                mWindowManager.removeView(floatView);
            }
        }
    }

    private void showFloatView(View floatView, WindowManager.LayoutParams params) {
        // Adding only when detached keeps the same view from being added twice, which
        // WindowManager rejects.
        if (floatView.getParent() == null) {
            mWindowManager.addView(floatView, params);
        }
    }

    private void destroyFloatView() {
        removeFloatView(mFloatView);
    }

    /**
     * Each step checks its input, so destroy can run more than once. After it runs,
     * showFloatPhoneView must be called again to restore the cleared references.
     */
    public void destroy() {
        //取消请求
        cancelRequest();
        //销毁view
        destroyFloatView();
        //清除引用
        mWindowManager = null;
        mResponseApi = null;
        mContext = null;
    }
}
