// Stand-in for hongyang okhttputils 2.6.x (com.zhy.http.okhttp.request.RequestCall): sends the
// built request asynchronously through the installed okhttp3 client; the result goes to the
// callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    /**
     * Every callback gets id 0 here, while the library passes the id set on the builder.
     */
    private static final int ID = 0;

    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Unlike the library, this stub does not check call.isCanceled() here, so a
                    // call that is cancelled after its response arrives is still parsed.
                    if (!response.isSuccessful()) {
                        sendFailed(call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, ID);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    sendFailed(call, e);
                } finally {
                    response.close();
                }
            }

            private void sendFailed(final Call call, final Exception e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, ID);
                    }
                });
            }
        });
    }
}
