/*
 * Wraps the prepayment total under data as a string, so callers must parse it before any
 * arithmetic and handle a null or malformed value.
 */
package com.telvilia.smartre.bean.result;

import com.telvilia.smartre.bean.CommonBean;

/**
 * 预缴费总金额 {code, data: {totalAmount}}
 */
public class FindTotalAmountBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String totalAmount;//总金额

        public String getTotalAmount() {
            return totalAmount;
        }
    }
}
