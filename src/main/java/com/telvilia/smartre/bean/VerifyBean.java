/*
 * Holds the result of verifying the old phone: data carries only the credential string returned by
 * that check.
 */
package com.telvilia.smartre.bean;

/**
 * 旧手机验证结果
 */
public class VerifyBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String identificationId;//验证凭证

        public String getIdentificationId() {
            return identificationId;
        }
    }
}
