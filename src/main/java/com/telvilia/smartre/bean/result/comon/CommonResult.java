package com.telvilia.smartre.bean.result.comon;

import com.telvilia.smartre.bean.CommonBean;

/**
 * 服务器返回的数据 {code, msg, data}，data 的类型由 T 决定
 */
public class CommonResult<T> extends CommonBean {

    /**
     * May be null; the trade detail screen treats a null data the same as an error.
     */
    private T data;

    public T getData() {
        return data;
    }
}
