package com.telvilia.smartre.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points the app at another server: when the JVM system property {@code smartre.server} is set
 * (e.g. {@code http://127.0.0.1:8090}), every request goes to that origin with its path and query
 * kept; unset, the code's own addresses stand. Added to every OkHttp client the app builds.
 */
public class ServerInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty("smartre.server");
        // An empty string counts as unset, so a blank property leaves requests untouched.
        if (!TextUtils.isEmpty(server)) {
            // HttpUrl.get throws on a malformed value, which fails every request. Only scheme,
            // host and port are taken from it, so any path in the property is dropped.
            HttpUrl origin = HttpUrl.get(server);
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(origin.scheme()).host(origin.host()).port(origin.port()).build()).build();
        }
        return chain.proceed(request);
    }
}
