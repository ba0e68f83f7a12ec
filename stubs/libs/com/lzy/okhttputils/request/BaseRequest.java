// Stand-in for lzy okhttputils 1.8.x (com.lzy.okhttputils.request.BaseRequest): the self-typed
// request builder. execute() sends the request through okhttp3, parses the response on the
// worker thread and delivers the result on the main thread.
package com.lzy.okhttputils.request;

import android.os.Handler;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long connectTimeout;
    protected long writeTimeout;
    protected long readTimeout;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final HttpParams params = new HttpParams();

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** 同名的请求头会被替换；值为 null 时不加 */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.set(key, value);
        }
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R connTimeOut(long connTimeOut) {
        this.connectTimeout = connTimeOut;
        return (R) this;
    }

    public R writeTimeOut(long writeTimeOut) {
        this.writeTimeout = writeTimeOut;
        return (R) this;
    }

    public R readTimeOut(long readTimeOut) {
        this.readTimeout = readTimeOut;
        return (R) this;
    }

    /** url 加上 params 作为查询参数 */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    protected abstract Request generateRequest();

    /** REQUEST_FAILED_READ_CACHE 的缓存 key */
    protected abstract String cacheKey();

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final Request request = generateRequest();
        final String cacheKey = cacheKey();
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connectTimeout > 0 || writeTimeout > 0 || readTimeout > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connectTimeout > 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (writeTimeout > 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            }
            if (readTimeout > 0) {
                builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendFailed(call, response, new IllegalStateException("服务器数据异常：" + response.code()));
                        return;
                    }
                    T t = callback.parseNetworkResponse(response);
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && t != null) {
                        // This cache lives only in memory, so each process start or
                        // OkHttpUtils.init empties it, unlike the library, which keeps its cache
                        // in a database.
                        OkHttpUtils.getInstance().getCache().put(cacheKey, t);
                    }
                    sendSuccess(t, call, response);
                } catch (Exception e) {
                    sendFailed(call, response, e);
                } finally {
                    response.close();
                }
            }

            private void sendSuccess(final T t, final Call call, final Response response) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(t, call, response);
                        callback.onAfter(t, null);
                    }
                });
            }

            private void sendFailed(final Call call, final Response response, final Exception e) {
                // 网络失败后读取上次的缓存，交给 onSuccess
                if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && !call.isCanceled()) {
                    T cached = (T) OkHttpUtils.getInstance().getCache().get(cacheKey);
                    if (cached != null) {
                        sendSuccess(cached, call, null);
                        return;
                    }
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                        callback.onAfter(null, e);
                    }
                });
            }
        });
    }
}
