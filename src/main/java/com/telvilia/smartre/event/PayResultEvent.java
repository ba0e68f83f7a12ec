/*
 * Mutable holder for a payment outcome: payType identifies the channel, result keeps a string map,
 * and errCode with errStr keep a numeric and a text error; each field stays null or 0 until the
 * sender sets it.
 */
package com.telvilia.smartre.event;

import java.util.Map;

/**
 * 支付结果：支付宝带 result，微信带 errCode/errStr
 */
public class PayResultEvent {

    private int payType;
    private Map<String, String> result;
    private int errCode;
    private String errStr;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public Map<String, String> getResult() {
        return result;
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }
}
