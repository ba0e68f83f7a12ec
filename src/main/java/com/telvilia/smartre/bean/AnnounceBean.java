/*
 * Gson target for one announcement's detail: CommonBean's code plus a data object with title,
 * content and publish time, all kept as strings as the server sends them.
 */
package com.telvilia.smartre.bean;

/**
 * 公告详情
 */
public class AnnounceBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String announceTitle;//标题
        private String announceContent;//内容
        private String createTime;//发布时间

        public String getAnnounceTitle() {
            return announceTitle;
        }

        public String getAnnounceContent() {
            return announceContent;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
