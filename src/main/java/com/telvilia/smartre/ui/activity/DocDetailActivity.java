/*
 * Shows one document passed in the intent extras under "document": it fetches the document's
 * details by id, wraps the HTML body in a style shell and renders it in the WebView, and the
 * title-bar icon downloads the document's file. preparedCreate reads the extra and finishes when
 * it is missing, and initView and initData do nothing when document is null. Downloading takes two
 * steps: requestFilePath asks the server for a file URL, then download() streams the file into the
 * "download" directory under the home directory through OkHttpUtils. The isDownloading flag, shown
 * on the icon, blocks overlapping downloads. Server replies saying the file was deleted trigger
 * requestData to reload the details, and onDestroy disposes the Rx request and cancels downloads
 * tagged with this activity.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.DocInfo;
import com.telvilia.smartre.bean.DocUrl;
import com.telvilia.smartre.bean.Document;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.FileUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.FileCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import retrofit2.HttpException;

/**
 * 资料详情 WebView加载显示HTML格式资料
 */
public class DocDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Switched through changeLoadState: 0 when a fetch starts, 1 when the server returns no
     * DocInfo, 2 when content is shown, and 3 on the failure paths.
     */
    private LoadStateLayout loadStateLayout;
    private TextView tv_title;
    private WebView webView;
    /**
     * Container of the download icon, hidden by requestData unless the fetched DocInfo has
     * getIsDownload() == 0.
     */
    private View title_publish;
    private ImageView iv_publish;
    private ResponseApi mResponseApi;
    /**
     * Read from the extras; while it is null the activity finishes and neither initView nor
     * initData touch the views or the network.
     */
    private Document document;
    /**
     * Holds the subscription of whichever Rx request subscribed last, either the detail fetch or
     * the URL lookup; cancelRequest disposes it.
     */
    private Disposable mDisposable;
    /**
     * Null until the first successful findDoc, so a tap on the icon before then takes the toast
     * branch in onClick.
     */
    private DocInfo mDocInfo;
    /**
     * True from the start of the URL lookup until the download succeeds or a failure resets it;
     * changed only through changeDownState so the icon stays in step.
     */
    private boolean isDownloading = false;

    @Override
    public void preparedCreate(Bundle bundle) {
        setContentView(R.layout.activity_docdetail);
        mResponseApi = RetrofitManager.getInstance(mContext).createApi(ResponseApi.class);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                document = (Document) extras.getSerializable("document");
            }
        }
        // finish() does not stop the calls that follow, so initView and initData check document
        // again before using it.
        if (document == null) {
            finish();
        }
    }

    @Override
    public void initView() {
        // When document is null the view fields stay null, and destroyWebView then skips its work
        // because webView is null.
        if (document != null) {
            initTitle(document.getDocName());
            title_publish = findViewById(R.id.title_publish);
            iv_publish = (ImageView) findViewById(R.id.iv_publish);
            // The icon starts in the idle drawable; changeDownState swaps it with ic_downing while
            // a download runs.
            iv_publish.setBackgroundResource(R.drawable.ic_down);
            iv_publish.setOnClickListener(this);
            loadStateLayout = (LoadStateLayout) findViewById(R.id.loadStateLayout);
            initLoadStateLayout(loadStateLayout);
            tv_title = (TextView) findViewById(R.id.tv_title);
            webView = (WebView) findViewById(R.id.webView);
            initWebView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish:
                // mDocInfo is null until requestData succeeds, so taps made before the details
                // load only show the toast.
                if (mDocInfo != null && mDocInfo.getIsDownload() == 0) {//只有当允许下载时，才可以下载
                    requestFilePath();
                } else {
                    ToastUtils.showLongToast("\u60a8\u6240\u5728\u5c0f\u533a\u6682\u672a\u4e0a\u4f20\u7269\u4e1a\u8d44\u6599");
                }
                break;
        }
    }

    /**
     * Sets the flag and picks the matching icon together; callers pass false on success and on
     * each failure they report.
     */
    private void changeDownState(boolean downing) {
        isDownloading = downing;
        iv_publish.setBackgroundResource(isDownloading ? R.drawable.ic_downing : R.drawable.ic_down);
    }

    /**
     * 下载文件
     */
    private void requestFilePath() {
        if (document != null) {
            // A tap while a download runs only shows a toast and starts nothing.
            if (isDownloading) {
                ToastUtils.showLongToast("\u7269\u4e1a\u8d44\u6599\u6b63\u5728\u4e0b\u8f7d");
            } else {
                // The flag is set before the URL request goes out, so taps during the lookup are
                // already blocked.
                changeDownState(true);
                // The lookup runs on the io scheduler and delivers on the main thread, so the
                // callbacks can update views and show toasts.
                mResponseApi.downloadDoc(document.getDocId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CommonResult<DocUrl>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }

                            @Override
                            public void onNext(CommonResult<DocUrl> docUrlCommonResult) {
                                // A reply that arrives while the activity is closing is dropped.
                                if (isFinishing()) {
                                    return;
                                }
                                if (docUrlCommonResult == null) {
                                    return;
                                }
                                String code = docUrlCommonResult.getCode();
                                if (CodeUtils.isSuccess(code)) {
                                    DocUrl docUrl = docUrlCommonResult.getData();
                                    // A null DocUrl and an empty file URL are both treated as a
                                    // deleted file.
                                    if (docUrl != null && !TextUtils.isEmpty(docUrl.getFileUrl())) {
                                        download(docUrl);
                                    } else {//无数据，说明文件已被删除
                                        changeDownState(false);
                                        ToastUtils.showLongToast("\u6587\u4ef6\u5df2\u88ab\u7ba1\u7406\u5458\u5220\u9664");
                                        // Reloads the details; if the server then answers D0103,
                                        // requestData closes the activity.
                                        requestData();//重新请求
                                    }
                                } else {
                                    // The flag is reset before any message, so the user can tap
                                    // again after a refused request.
                                    changeDownState(false);
                                    if (TextUtils.equals(code, "D0102")) {//资料ID为空
                                        ToastUtils.showLongToast("\u8d44\u6599ID\u4e3a\u7a7a");
                                    } else if (TextUtils.equals(code, "D0103")) {//文件已被管理员删除
                                        ToastUtils.showLongToast("\u6587\u4ef6\u5df2\u88ab\u7ba1\u7406\u5458\u5220\u9664");
                                        requestData();//重新请求
                                    } else {
                                        // Codes without their own branch here are handed to
                                        // CodeUtils.show.
                                        CodeUtils.show(mContext, code);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network and HTTP failures of the URL lookup end the download
                                // attempt with a toast.
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtils.showLongToast("\u7269\u4e1a\u8d44\u6599\u4e0b\u8f7d\u5931\u8d25");
                                changeDownState(false);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    private void download(DocUrl docUrl) {
        // An empty result means no storage directory is available, and the download is refused.
        String dir = FileUtils.getDirInHome("download");
        if (TextUtils.isEmpty(dir)) {
            ToastUtils.showLongToast("SDCard\u4e0d\u53ef\u7528");
            changeDownState(false);
        } else if (!TextUtils.isEmpty(docUrl.getFileName()) && !isInDir(dir, docUrl.getFileName())) {
            ToastUtils.showLongToast("\u7269\u4e1a\u8d44\u6599\u4e0b\u8f7d\u5931\u8d25");
            changeDownState(false);
        } else {
            ToastUtils.showLongToast("\u5f00\u59cb\u4e0b\u8f7d\u7269\u4e1a\u8d44\u6599...");
            // tag(this) lets onDestroy cancel this call with cancelTag(this), and NO_CACHE makes
            // every download fetch from the network.
            OkHttpUtils
                    .get(docUrl.getFileUrl())
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new FileCallback(dir, docUrl.getFileName()) {
                        @Override
                        public void onSuccess(File file, Call call, Response response) {
                            ToastUtils.showLongToast("\u7269\u4e1a\u8d44\u6599\u5df2\u4e0b\u8f7d\u5230" + file.getAbsolutePath());
                            changeDownState(false);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            e.printStackTrace();
                            // Calls cancelled through cancelTag in onDestroy only show a toast and
                            // leave the flag as it is.
                            if (call.isCanceled()) {
                                ToastUtils.showLongToast("\u7269\u4e1a\u8d44\u6599\u4e0b\u8f7d\u53d6\u6d88");
                            } else {
                                changeDownState(false);
                                if (e instanceof HttpException) {//服务器404,//文件已被管理员删除
                                    HttpException httpException = (HttpException) e;
                                    int code = httpException.code();
                                    // A 404 is handled like a deleted file: toast, reload the
                                    // details and return before the generic failure toast.
                                    if (code == 404) {
                                        ToastUtils.showLongToast("\u6587\u4ef6\u5df2\u88ab\u7ba1\u7406\u5458\u5220\u9664");
                                        requestData();//重新请求
                                        return;
                                    }
                                }
                                ToastUtils.showLongToast("\u7269\u4e1a\u8d44\u6599\u4e0b\u8f7d\u5931\u8d25");
                            }
                        }

                        @Override
                        public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            // Progress is only logged; the UI shows no progress.
                            Log.d("ttttttttttttt", "currentSize:" + currentSize + ",totalSize:" + totalSize + ",progress:" + progress + ",networkSpeed:" + networkSpeed);
                        }
                    });
        }
    }

    /**
     * Canonicalizes the directory, resolves fileName beneath it and canonicalizes again, which
     * collapses ".." parts and symbolic links; the result must start with the base plus a
     * separator. Example: base "/sd/app/download" and fileName "../a.pdf" give "/sd/app/a.pdf",
     * which lacks the prefix "/sd/app/download/", so the result is false. An IOException also
     * gives false.
     */
    private static boolean isInDir(String dir, String fileName) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(base, fileName).getCanonicalPath();
            // Adding the separator keeps a sibling such as "/sd/app/download2/x" from matching; it
            // is not added twice when base already ends with one, as "/" does.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Every link the page tries to follow is handed to an ACTION_VIEW intent, and returning
        // true keeps the WebView on the document; an exception from startActivity, such as no app
        // able to handle the URL, is printed and ignored.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        webView.setFocusable(true);
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Scripts run and, with LOAD_NO_CACHE below, each load ignores the WebView cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //大视图模式
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //禁止缩放
        webSettings.setSupportZoom(false);
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        // The app-private "database" directory, created by getDir if it is missing, is used as the
        // geolocation database path.
        String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); //数据库路径

        webSettings.setGeolocationDatabasePath(cacheDirPath);  //设置地理位置数据库路径
        webSettings.setDomStorageEnabled(true);   //开启 DOM storage API 功能
        // setMixedContentMode exists only from Lollipop on; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // Nothing is fetched when no document came in the extras.
        if (document != null) {
            requestData();
        }
    }

    @Override
    protected void clickRetryButton() {
        requestData();
    }

    /**
     * Runs at start, on retry and after a download finds the file deleted; it shows the loading
     * state, fetches DocInfo by id and fills the title and WebView.
     */
    private void requestData() {
        changeLoadState(loadStateLayout, 0);
        mResponseApi.findDoc(document.getDocId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Observer<CommonResult<DocInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Replaces any earlier subscription kept in mDisposable.
                mDisposable = d;
            }

            @Override
            public void onNext(CommonResult<DocInfo> docInfoCommonResult) {
                if (isFinishing()) {
                    return;
                }
                // A null response is shown as the failure state.
                if (docInfoCommonResult == null) {
                    changeLoadState(loadStateLayout, 3);
                } else {
                    String code = docInfoCommonResult.getCode();
                    if (CodeUtils.isSuccess(code)) {
                        DocInfo docInfo = docInfoCommonResult.getData();
                        if (docInfo != null) {
                            mDocInfo = docInfo;
                            // Reevaluated on every successful fetch, so a reload after a deletion
                            // can hide the download icon.
                            title_publish.setVisibility((mDocInfo != null && mDocInfo.getIsDownload() == 0) ? View
                                    .VISIBLE : View.GONE);
                            changeLoadState(loadStateLayout, 2);
                            String title = mDocInfo.getDocName();
                            if (TextUtils.isEmpty(title)) {
                                tv_title.setVisibility(View.GONE);
                            } else {
                                tv_title.setText(title);
                                tv_title.setVisibility(View.VISIBLE);
                            }
                            String content = formatHtml(mDocInfo.getDocContent());
                            // Renders the wrapped HTML as UTF-8 text with no base URL and no
                            // history URL.
                            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                        } else {//无数据
                            changeLoadState(loadStateLayout, 1);
                        }
                    } else {
                        changeLoadState(loadStateLayout, 3);
                        if (TextUtils.equals(code, "D0102")) {//资料ID为空
                            ToastUtils.showLongToast("\u8d44\u6599ID\u4e3a\u7a7a");
                        } else if (TextUtils.equals(code, "D0103")) {// 该物业资料已被管理员删除
                            ToastUtils.showLongToast("\u8be5\u7269\u4e1a\u8d44\u6599\u5df2\u88ab\u7ba1\u7406\u5458\u5220\u9664");
                            // Result code 12 is returned to the activity that started this one for
                            // a result, before it closes.
                            setResult(12);
                            finish();
                        } else {
                            CodeUtils.show(mContext, code);
                        }

                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // Any fetch error shows the failure state unless the activity is closing.
                if (!isFinishing()) {
                    changeLoadState(loadStateLayout, 3);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 格式化html，以适配分辨率
     */
    private String formatHtml(String content) {
        // 主要是设置图片大小及整体样式
        String head =
                "<style type=\"text/css\"> " + "img {max-width:100%;min-width:6%;height:auto;}" + "body {margin-right:15px;margin-left:15px;margin-top:15px;font-size:40px;word-wrap:break-word;}" + "table {font-size:40px;word-wrap:break-word;}" + "</style>";
        // StringUtil.replaceStr is applied to the raw content first; the style caps images at the
        // page width with height scaling to match, and sets 15px side and top margins and a 40px
        // font for body and tables.
        return "<html><header>" + head + "</header><body>" + StringUtil.replaceStr(content) + "</body></html>";
    }

    /**
     * Disposes only the subscription held in mDisposable and skips one already disposed.
     */
    private void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    @Override
    protected void onDestroy() {
        // The WebView is torn down first, then the superclass runs, then the Rx request is
        // disposed and downloads tagged with this activity are cancelled, which
        // FileCallback.onError handles in its cancelled branch.
        destroyWebView();
        super.onDestroy();
        cancelRequest();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    private void destroyWebView() {
        if (webView != null) {
            // A blank page is loaded and the history cleared before the view is detached and
            // destroyed; nulling the field turns later calls into no-ops.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
