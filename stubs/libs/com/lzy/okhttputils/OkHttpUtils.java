// Stand-in for lzy okhttputils 1.8.x (com.lzy.okhttputils, jeasonlzy), which no registry serves.
// Written from this app's callers; requests really go out through okhttp3, and the callbacks
// are delivered on the main thread.
package com.lzy.okhttputils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();
    private Handler mDelivery;
    //REQUEST_FAILED_READ_CACHE 用到的缓存：key 为完整的 url，value 为上次成功解析的结果
    private final Map<String, Object> mCache = new ConcurrentHashMap<>();

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    /**
     * Set-up for the given application: a fresh client and an empty cache (the cache is kept in
     * memory, so the application itself is not needed).
     */
    public static synchronized void init(Application app) {
        sInstance = new OkHttpUtils();
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * The interceptor applies to every request sent after this call.
     */
    public OkHttpUtils addInterceptor(Interceptor interceptor) {
        mOkHttpClient = mOkHttpClient.newBuilder().addInterceptor(interceptor).build();
        return this;
    }

    /**
     * Cancels the queued and running calls whose tag equals the given one.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    // Used by the request classes of this stand-in.
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public synchronized Handler getDelivery() {
        if (mDelivery == null) {
            mDelivery = new Handler(Looper.getMainLooper());
        }
        return mDelivery;
    }

    public Map<String, Object> getCache() {
        return mCache;
    }
}
