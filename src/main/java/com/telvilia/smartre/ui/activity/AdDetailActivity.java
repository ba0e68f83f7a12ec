/*
 * Shows one ad's details. It reads the ad id and image URL from the intent and requests the
 * details through HttpRequest. On the reply it either closes, shows the error state, or fills the
 * title, time, image and a WebView with the ad's HTML wrapped in a style block. The
 * LoadStateLayout holds the empty, loading and error views, and the error view's retry button
 * re-runs the same request. WebView settings from initView are partly changed again when content
 * arrives.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AdDetailBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.comment.ShieldSSLWebViewClient;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lzy.okhttputils.OkHttpUtils;

/**
 * 广告详情界面
 */
public class AdDetailActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    @Bind(R.id.tv_ad_detail_title)
    TextView mTvAdDetailTitle;
    @Bind(R.id.tv_ad_detail_time)
    TextView mTvAdDetailTime;
    @Bind(R.id.iv_ad_detail_image)
    ImageView mIvAdDetailImage;
    /**
     * Ad id from the "adId" extra (0 when absent), used for the request and the log.
     */
    private long mAdId;
    /**
     * Image URL from the "adUrl" extra, loaded into the header image only once details arrive.
     */
    private String mAdUrl;
    /**
     * Retry button inside the error view, created in initView and wired in initListener, so
     * initView must run first.
     */
    private Button mErrorBt;


    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ad_detail);
        ButterKnife.bind(this);
    }


    @Override
    public void initView() {
        initTitle("详情");
        // setState selects among these views; 3 is used for every failure path below and 2 once
        // content is ready.
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        mLslLayout.setState(0);
        mWebView.setScrollBarStyle(0);
        mWebView.setWebViewClient(new ShieldSSLWebViewClient());
        WebSettings mSetting = mWebView.getSettings();
        mSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.getSettings().setJavaScriptEnabled(true);//打开Jvavascript支持
        // Network images stay blocked until dealWithData turns this off, just before content
        // loads.
        mWebView.getSettings().setBlockNetworkImage(true);
        mSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        mSetting.setDatabaseEnabled(true);
        mSetting.setAppCacheEnabled(true);  //应用可以有缓存
        mSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setLoadsImagesAutomatically(true);//设置自动加载图片
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mSetting.setPluginState(WebSettings.PluginState.ON);
        mSetting.setUseWideViewPort(true);

        mSetting.setLoadWithOverviewMode(true);//当内容宽度大于WebView控件的宽度时,是否使用WideViewPort的方式
        mSetting.setSupportZoom(false);//不支持缩放

        //Android5.0以上,Http、Https混合模式
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, http resources may load inside an https page.
            mSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        mAdId = getIntent().getLongExtra("adId", 0);
        mAdUrl = getIntent().getStringExtra("adUrl");
        LogUtils.s("广告详情请求参数:" + mAdId);
        requestData();

    }

    @Override
    public void initListener() {
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The first load and every retry go through here with the same mAdId.
        HttpRequest.requestAdDetail(mAdId, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // A lost connection only adds a toast; the reply is still handled below.
                boolean connected = NetUtils.isNetworkConnected(mContext);
                if (!connected) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), 0);
                }
                // The listener hands back a CommonBean, which is cast to AdDetailBean here.
                AdDetailBean detailBean = (AdDetailBean) commonBean;
                LogUtils.s("detailBean:" + detailBean);
                dealWithData(detailBean);

            }

            @Override
            public void onFailed() {
                mLslLayout.setState(3);
                ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), 0);

            }
        });
    }

    /**
     * "A0052" closes the screen with a toast; any other non-"00000" code, or missing data, shows
     * the error state; otherwise the content is filled.
     */
    private void dealWithData(AdDetailBean detailBean) {
        String code = detailBean.getCode();
        if (code.equals("A0052")) {
            //该广告已被删除
            Toast.makeText(mContext, "该广告已被删除!!!", Toast.LENGTH_SHORT).show();
            finish();
        } else if (!code.equals("00000")) {
            CodeUtils.show(mContext, code);
            mLslLayout.setState(3);
        } else {
            if (detailBean.getData() == null) {
                mLslLayout.setState(3);
            } else {
                mLslLayout.setState(2);
                PicLoadUtils.loadFillRoundImage(UIUtils.getContext(), mAdUrl, mIvAdDetailImage);
                mIvAdDetailImage.setScaleType(ImageView.ScaleType.FIT_XY);
                AdDetailBean.DataBean data = detailBean.getData();
                String adContent = data.getAdContent();
                String adTitle = data.getAdTitle();
                String createTime = data.getCreateTime();
                // Scales images to the page width and sets 40px text with 15px margins for the
                // body and tables.
                String css = "<style type=\"text/css\"> " +
                        "img {max-width:100%;min-width:6%;height:auto;}"
                        + "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:40px;word-wrap:break-word;}"
                        + "table {font-size:40px;word-wrap:break-word;}"
                        + "</style>";
                // StringUtil.replaceStr rewrites the content before the style block wraps it.
                String html = "<html><header>" + css + "</header><body>" + StringUtil.replaceStr(adContent) + "</body></html>";

                mWebView.getSettings().setDatabaseEnabled(true);
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.setFocusable(true);
                mWebView.requestFocus();
                // Private app directory named "database", used below as the geolocation database
                // path.
                String dir = this.getApplicationContext().getDir("database",
                        Context.MODE_PRIVATE).getPath();
                // Cached copies are used when present, even if stale, before falling back to the
                // network.
                mWebView.getSettings().setCacheMode(mWebView.getSettings().LOAD_CACHE_ELSE_NETWORK);
                mWebView.getSettings().setBlockNetworkImage(false);
                mWebView.getSettings().setLoadsImagesAutomatically(true);
                mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                mWebView.getSettings().setSupportZoom(false);//不支持缩放
                mWebView.getSettings().setJavaScriptEnabled(true);//打开Jvavascript支持
                mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//是否允许通过javascript打开一个新的窗口
                mWebView.getSettings().setGeolocationEnabled(true);//是否支持地理位置
                mWebView.getSettings().setGeolocationDatabasePath(dir); //设置定位的数据库路径
                mWebView.getSettings().setDomStorageEnabled(true);//设置支持Dom Storage


                LogUtils.s(html);

                mTvAdDetailTitle.setText(adTitle);
                mTvAdDetailTime.setText(createTime);

                // Loads the assembled string directly, with no base URL and no history URL.
                mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

        }
    }

    /**
     * 将原字符串中内容替换为大字符
     *
     * @param oldStr 原字符串内容
     * @return 设置大字体的字符串内容
     */
    private String replaceStr(String oldStr) {
        // Rewrites every "font-size:Npx;" to (N+8)*2. For example, "<p
        // style=\"font-size:12px;color:red\">" splits into "<p style=\"" and "12px;color:red\">",
        // then 12 becomes 40. Each occurrence needs an integer, then "px", then ";", or substring
        // or parseInt throws.
        StringBuilder stringBuilder = new StringBuilder();
        String[] split = oldStr.split("font-size:");
        // Text before the first "font-size:" is copied unchanged.
        stringBuilder.append(split[0]);
        for (int i = 1; i < split.length; i++) {
            String part = split[i];
            String str = part.substring(0, part.indexOf(";")).trim();
            String numberString = str.substring(0, str.indexOf("px"));
            int srcNumber = Integer.parseInt(numberString);
            int newNumber = srcNumber + 8;
            int targetNumber = 2 * newNumber;
            // Keeps everything from the semicolon on, so later declarations and markup survive.
            String ex = part.substring(part.indexOf(";"), part.length());
            stringBuilder.append("font-size:");
            stringBuilder.append(targetNumber);
            stringBuilder.append("px");
            stringBuilder.append(ex);
        }
        return stringBuilder.toString();

    }


    @Override
    protected void onDestroy() {
        // Runs before ButterKnife.unbind, which sets mWebView to null.
        if (mWebView != null) {
            mWebView.destroy();
        }
        ButterKnife.unbind(this);
        // Cancels any OkHttp request still tagged with this URL string.
        OkHttpUtils.getInstance().cancelTag("https://portal.example/app/user/v1/findAd");
        super.onDestroy();

    }
}
