/*
 * Callback that receives a CommonBean on success, or a bare failure signal.
 */
package com.telvilia.smartre.http;

import com.telvilia.smartre.bean.CommonBean;

public interface OnRequestListener {
    void onSuccess(CommonBean commonBean);
    void onFailed();
}
