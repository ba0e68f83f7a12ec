// Stand-in for lzy okhttputils 1.8.x (com.lzy.okhttputils.callback.StringCallback): the body as
// a String.
package com.lzy.okhttputils.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
