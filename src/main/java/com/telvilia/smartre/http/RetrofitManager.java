/*
 * Builds one shared Retrofit over an OkHttp client with a 10 MB disk cache in a retrofit folder
 * under the app cache directory. Each request runs the header interceptor first, then
 * ServerInterceptor, which rewrites the origin when the smartre.server system property is set.
 * Gson parses responses and API methods may return RxJava2 types. Callers get the instance through
 * getInstance before createApi, and they use the two helpers to turn parameters into JSON bodies.
 */
package com.telvilia.smartre.http;

import android.content.Context;

import com.google.gson.Gson;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例：基地址 HttpConstants.HTTP_URL，Gson 解析，接口返回 RxJava2 Observable。
 * 每个请求带 userId/token 头；带 cacheTime 头（秒）的 GET 在无网络时读取不超过该时长的缓存。
 */
public class RetrofitManager {

    /**
     * Media type for every body built by mapToRequestBody and, through it, by jsonToRequestBody.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private static RetrofitManager sInstance;

    private Retrofit mRetrofit;

    private RetrofitManager(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "retrofit"), 10 * 1024 * 1024))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder()
                                .header("userId", ShareperencesUtils.getUserId())
                                .header("token", ShareperencesUtils.getUserToken());
                        // cacheTime is read from the original request and removed before sending.
                        // Only when offline does it become only-if-cached with that max-stale, so
                        // "3600" accepts a response cached up to an hour ago. A non-numeric value
                        // makes Integer.parseInt throw.
                        String cacheTime = request.header("cacheTime");
                        if (cacheTime != null) {
                            builder.removeHeader("cacheTime");
                            if (!NetUtils.isNetworkConnected(context)) {
                                builder.cacheControl(new CacheControl.Builder().onlyIfCached()
                                        .maxStale(Integer.parseInt(cacheTime), TimeUnit.SECONDS).build());
                            }
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(new ServerInterceptor())
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(HttpConstants.HTTP_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized so concurrent first calls build a single instance. The application context is
     * kept so the singleton holds no activity, and later calls ignore their argument.
     */
    public static synchronized RetrofitManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RetrofitManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public <T> T createApi(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    /**
     * 参数 map 转成 JSON 请求体
     */
    public RequestBody mapToRequestBody(Map<String, ?> map) {
        return RequestBody.create(JSON, new Gson().toJson(map));
    }

    /**
     * 单个键值转成 JSON 请求体，如 {"activityId":123}
     */
    public RequestBody jsonToRequestBody(String key, Object value) {
        // singletonMap gives a one-entry map, so the body is a JSON object with just that key.
        return mapToRequestBody(Collections.singletonMap(key, value));
    }
}
