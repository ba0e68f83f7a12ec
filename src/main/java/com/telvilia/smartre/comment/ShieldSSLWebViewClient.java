/*
 * WebView client that cancels the page load whenever an SSL certificate error is reported, rather
 * than letting the load go on.
 */
package com.telvilia.smartre.comment;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView SSL 证书出错时取消加载
 */
public class ShieldSSLWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView webView ,SslErrorHandler handler , SslError sslError){
        handler.cancel();
    }
}
