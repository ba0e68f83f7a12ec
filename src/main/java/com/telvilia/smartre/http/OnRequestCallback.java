/*
 * Callback for a typed CommonResult on success or an error message.
 */
package com.telvilia.smartre.http;

import com.telvilia.smartre.bean.result.comon.CommonResult;

public interface OnRequestCallback<T> {
    void onSuccess(CommonResult<T> result); //请求成功回调

    void onFailed(String error); //请求失败回调
}
