// Stand-in for lzy okhttputils 1.8.x (com.lzy.okhttputils.request.GetRequest): a GET with the
// params as the query string.
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(urlWithParams()).headers(headers.build()).tag(tag).get().build();
    }

    @Override
    protected String cacheKey() {
        return urlWithParams().toString();
    }
}
