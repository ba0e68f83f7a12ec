/*
 * Holds WeChat Pay order parameters as read-only strings, including timestamp and sign, to be
 * copied field by field into a PayReq; packageValue cannot be named package because that is a Java
 * keyword.
 */
package com.telvilia.smartre.bean;

/**
 * 微信支付参数，交给 PayReq
 */
public class WxPayReq {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
