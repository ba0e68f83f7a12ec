/*
 * Holds one system notice's detail under data, giving its content and creation time, both kept as
 * the received strings with no parsing of the time.
 */
package com.telvilia.smartre.bean;

/**
 * 系统通知详情
 */
public class SystemNoticeDetailBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String noticeContent;//内容
        private String createTime;//时间

        public String getNoticeContent() {
            return noticeContent;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
