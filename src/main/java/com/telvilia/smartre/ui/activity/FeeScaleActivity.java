/*
 * Shows a fee scale as HTML fetched from the server. The launching intent chooses repair or
 * payment fees, the request runs on an IO thread, and its result is delivered on the main thread.
 * initView sets up the state layout and the web view, initData reads the choice and starts the
 * first request, and the error view's retry button runs the same request again. dealWithData maps
 * each response to a layout state (1 empty, 2 content, 3 error) and loads content into the web
 * view as a styled page. mDisposable is shared by the subscription callbacks so they can dispose
 * the request once it ends.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.FeeScaleBean;
import com.telvilia.smartre.comment.ShieldSSLWebViewClient;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FeeScaleActivity extends BaseActivity {

    @Bind(R.id.wv_fee_scale)
    WebView mWvFeeScale;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    /**
     * Retry button inside the error view; initView sets it, and initListener needs it to be
     * non-null.
     */
    private Button mErrorBt;
    /**
     * Holds the subscription of the latest request; each call to requestData replaces it.
     */
    private Disposable mDisposable;
    /**
     * 1 selects the repair fee scale; any other value, including the default 0 when the extra is
     * absent, selects the payment fee scale.
     */
    private int mFeelScale;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fee_scale);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        mLslLayout.setEmptyView(R.layout.pager_empty);

        mLslLayout.setLoadingView(R.layout.pager_loading);

        // The error view is inflated here instead of being passed as a layout id, so its retry
        // button can be looked up before the view is handed to the layout.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);

        // State 0 is set before any request is made. The later results use 1 for empty data, 2 for
        // content and 3 for errors.
        mLslLayout.setState(0);

        mWvFeeScale.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = mWvFeeScale.getSettings();
        // The web view client and chrome client are installed before any page loads, so they
        // handle the page loaded later by dealWithData.
        mWvFeeScale.setWebViewClient(new ShieldSSLWebViewClient());
        mWvFeeScale.setWebChromeClient(new WebChromeClient());
        // The wide viewport with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //启用JavaScript
        mWvFeeScale.getSettings().setJavaScriptEnabled(true);
        //禁用图片加载
        mWvFeeScale.getSettings().setBlockNetworkImage(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启js数据库存储
        webSettings.setDatabaseEnabled(true);
        //开启缓存功能
        webSettings.setAppCacheEnabled(true);
        //默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWvFeeScale.getSettings().setLoadsImagesAutomatically(true);
        mWvFeeScale.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(false);

        // Mixed-content mode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("收费标准");

        // This must be read before requestData, which branches on it.
        mFeelScale = getIntent().getIntExtra("feelScale", 0);

        requestData();
    }

    /**
     * Retries also come through here, so a new request and subscription are made on each call.
     */
    private void requestData() {
        ResponseApi api = RetrofitManager.getInstance(UIUtils.getContext()).createApi(ResponseApi.class);
        Observable<FeeScaleBean> mFeeScaleBean;
        if (mFeelScale == 1) {
            // 维修标准
            mFeeScaleBean = api.requestRepairFeeScale();
        } else {
            // 缴费标准
            mFeeScaleBean = api.requestPaymentFeeScale();
        }
         // subscribeOn moves the network call off the UI thread. observeOn returns every callback
         // to the main thread, because those callbacks touch views and show toasts.
         mFeeScaleBean.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeeScaleBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(FeeScaleBean value) {
                        dealWithData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Showing the error view exposes the retry button, which calls requestData
                        // again.
                        mLslLayout.setState(3);
                        Toast.makeText(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * A response counts as a success only when its code is exactly "00000". Both a null response
     * and any other code show a toast and state 3, and a success with empty or null data shows
     * state 1.
     */
    private void dealWithData(FeeScaleBean value) {
        if (value == null) {
            Toast.makeText(mContext, "服务器异常，请稍后重试", Toast.LENGTH_SHORT).show();
            mLslLayout.setState(3);
        } else {
            if (TextUtils.equals(value.getCode(), "00000")) {
                String data = value.getData();

                // String.valueOf logs the text "null" instead of throwing when data is null.
                Log.i("---- 显示地图 ----- ", String.valueOf(data));

                if (TextUtils.isEmpty(data)) {
                    mLslLayout.setState(1);
                } else {
                    mLslLayout.setState(2);

                    // Wraps the server fragment in a page whose CSS limits images to the screen
                    // width, adds 15px margins and sets body and table text to 40px. The fragment
                    // goes through StringUtil.replaceStr before it is inserted.
                    String webStr = "<html><header>"
                            + "<style type=\"text/css\"> "
                            + "img {max-width:100%;min-width:6%;height:auto;}"
                            + "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:40px;word-wrap:break-word;}"
                            + "table {font-size:40px;word-wrap:break-word;}"
                            + "</style>"
                            + "</header>"
                            + "<body>"
                            + StringUtil.replaceStr(data)
                            + "</body>"
                            + "</html>";


                    mWvFeeScale.getSettings().setDatabaseEnabled(true);
                    mWvFeeScale.setFocusable(true);
                    mWvFeeScale.requestFocus();
                    // Private app directory used as the geolocation database path set below.
                    String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
                    // Switches to cache-first loading and unblocks network images, which initView
                    // had blocked, just before content is shown.
                    mWvFeeScale.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    mWvFeeScale.getSettings().setBlockNetworkImage(false);
                    mWvFeeScale.getSettings().setLoadsImagesAutomatically(true);
                    mWvFeeScale.getSettings().setPluginState(WebSettings.PluginState.ON);
                    mWvFeeScale.getSettings().setSupportZoom(false);
                    mWvFeeScale.getSettings().setJavaScriptEnabled(true);
                    mWvFeeScale.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    mWvFeeScale.getSettings().setGeolocationEnabled(true);
                    mWvFeeScale.getSettings().setGeolocationDatabasePath(dir);
                    mWvFeeScale.getSettings().setDomStorageEnabled(true);
                    // The page is loaded from a string with an about:blank base URL and UTF-8
                    // encoding, so relative links in the fragment have no server to resolve
                    // against.
                    mWvFeeScale.loadDataWithBaseURL("about:blank", webStr, "text/html", "utf-8",null);
                }
            } else {
                Toast.makeText(mContext, R.string.request_fail, Toast.LENGTH_SHORT).show();
                mLslLayout.setState(3);
            }
        }
    }

    @Override
    public void initListener() {
        // Retry re-runs the request with the same mFeelScale. The previous subscription is only
        // overwritten, not disposed, here.
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    //改变图文混排中文字大小
    private String replaceStr(String str) {
        // Splits on "font-size:" and rewrites the number before "px" in each later piece as (n +
        // 8) * 2, keeping the text from the first ';' onward. For example, "a;font-size:12px;b"
        // gives ["a;", "12px;b"], so 12 becomes 40 and the result is "a;font-size:40px;b". Each
        // later piece must have a ';' after an integer followed by "px", or substring or parseInt
        // throws.
        StringBuilder sb = new StringBuilder();
        String[] arrays = str.split("font-size:");
        sb.append(arrays[0]);
        for (int i = 1; i < arrays.length; i++) {
            String subStr = arrays[i];
            String first = subStr.substring(0, subStr.indexOf(";"));
            first = first.trim();
            String pxStr = first.substring(0, first.indexOf("px"));

            int nowFont = Integer.parseInt(pxStr);
            nowFont += 8;
            int finalFont = nowFont * 2;

            String tail = subStr.substring(subStr.indexOf(";"), subStr.length());

            sb.append("font-size:");
            sb.append(finalFont).append("px").append(tail);
        }
        return sb.toString();
    }
}
