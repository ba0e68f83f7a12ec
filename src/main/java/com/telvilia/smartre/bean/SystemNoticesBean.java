/*
 * Models a paged list of system notices: data is a page of RowsBean rows, each with an id, title,
 * content, date and read state. The read state is the only field with a setter, so a row can be
 * flipped in memory once it has been marked read.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 系统通知列表
 */
public class SystemNoticesBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        public static class RowsBean {

            /**
             * A boxed Long, so a row without an id keeps null, and unboxing it to long throws.
             */
            private Long noticeId;//通知id
            private String noticeTitle;//标题
            private String noticeContent;//内容
            private int noticeStatus;//1 未读 2 已读
            private String createDate;//时间

            public Long getNoticeId() {
                return noticeId;
            }

            public String getNoticeTitle() {
                return noticeTitle;
            }

            public String getNoticeContent() {
                return noticeContent;
            }

            public int getNoticeStatus() {
                return noticeStatus;
            }

            public void setNoticeStatus(int noticeStatus) {
                this.noticeStatus = noticeStatus;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
