package com.telvilia.smartre.bean;

import java.io.Serializable;

/**
 * 服务器返回数据的公共部分 {code, msg}，code 为 "00000" 表示成功
 */
public class CommonBean implements Serializable {

    /**
     * Compared as a string. Success is exactly "00000", so the leading zeros matter.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
