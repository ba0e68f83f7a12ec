/*
 * Carries a share result: data holds the share url and the extraction code that goes with it, both
 * read-only strings taken from the response.
 */
package com.telvilia.smartre.bean;

/**
 * 户型图分享
 */
public class ShareBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;//分享地址
        private String randomPassWord;//提取码

        public String getUrl() {
            return url;
        }

        public String getRandomPassWord() {
            return randomPassWord;
        }
    }
}
