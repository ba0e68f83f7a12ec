// Stand-in for lzy okhttputils 1.8.x (com.lzy.okhttputils.cache.CacheMode): the cache modes this
// app names.
package com.lzy.okhttputils.cache;

public enum CacheMode {
    /** 不使用缓存 */
    NO_CACHE,
    /** 先请求网络，请求网络失败后再读取缓存 */
    REQUEST_FAILED_READ_CACHE
}
