/*
 * Gson target for one advert's detail: CommonBean's code plus a data object holding the title,
 * publish time and HTML content.
 */
package com.telvilia.smartre.bean;

/**
 * 广告详情
 */
public class AdDetailBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String adContent;//广告内容（html）
        private String adTitle;//标题
        private String createTime;//发布时间

        public String getAdContent() {
            return adContent;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
