// Stand-in for hongyang okhttputils 2.6.x (com.zhy.http.okhttp.callback.Callback): the callback a
// RequestCall reports to. parseNetworkResponse runs on OkHttp's worker thread, the others on the
// main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Lacks okhttputils' onBefore and onAfter hooks.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** 下载进度，progress 为 0 到 1 */
    public void inProgress(float progress, long total, int id) {
    }
}
