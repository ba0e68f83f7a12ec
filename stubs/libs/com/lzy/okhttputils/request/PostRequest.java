// Stand-in for lzy okhttputils 1.8.x (com.lzy.okhttputils.request.PostRequest): a POST with the
// body BaseBodyRequest builds.
package com.lzy.okhttputils.request;

import okhttp3.Request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(url).headers(headers.build()).tag(tag).post(generateRequestBody()).build();
    }

    @Override
    protected String cacheKey() {
        return url + (json != null ? json : "");
    }
}
