// Stand-in for hongyang okhttputils 2.6.x (com.zhy.http.okhttp.builder.OkHttpRequestBuilder): the
// self-typed request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Object tag;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * The library's builder also carries headers, params and an id; this stub keeps only url and
     * tag.
     */
    public abstract RequestCall build();
}
