/*
 * Gson target for a page of member-authentication notices; each row has a notice id, a read flag,
 * a review status and a time.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 成员认证通知列表
 */
public class MemberAuthsBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        public static class RowsBean {

            private Long noticeId;//通知id
            /**
             * Only the string "1" means unread; null or any other value reads as read.
             */
            private String noticeStatus;//"1" 未读
            private int reviewStatus;//审核状态
            private String createTime;//时间

            public Long getNoticeId() {
                return noticeId;
            }

            public String getNoticeStatus() {
                return noticeStatus;
            }

            /**
             * The read flag and review status are the only writable fields, so a row can be
             * updated in place without reloading the page.
             */
            public void setNoticeStatus(String noticeStatus) {
                this.noticeStatus = noticeStatus;
            }

            public int getReviewStatus() {
                return reviewStatus;
            }

            public void setReviewStatus(int reviewStatus) {
                this.reviewStatus = reviewStatus;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
