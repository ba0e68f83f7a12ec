// Stand-in for lzy okhttputils 1.8.x (com.lzy.okhttputils.callback.AbsCallback): the callback
// the requests report to. parseNetworkResponse runs on OkHttp's worker thread; onBefore runs
// on the caller's thread; onSuccess/onError, then onAfter, and downloadProgress run on the main
// thread.
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** 请求发出之前 */
    public void onBefore(BaseRequest request) {
    }

    /** 在子线程中把响应解析成 T */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** 请求成功；读取缓存时 response 为 null */
    public abstract void onSuccess(T t, Call call, Response response);

    /** 请求失败，response 在没有响应时为 null */
    public void onError(Call call, Response response, Exception e) {
    }

    /** 成功或失败之后都会调用 */
    public void onAfter(T t, Exception e) {
    }

    /** 下载进度 */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
