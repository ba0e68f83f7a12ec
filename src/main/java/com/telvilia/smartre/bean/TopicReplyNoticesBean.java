/*
 * Models a paged list of reply notices: data is a page of RowsBean rows, each naming who replied,
 * a brief of the reply, the topic title, the time, and the ids and floor position needed to locate
 * the reply. The read state is the only mutable field, so a row can be updated in memory after it
 * is marked read without reloading the page.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 回复通知列表
 */
public class TopicReplyNoticesBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        public static class RowsBean {

            /**
             * A boxed Long, so a missing id stays null and unboxing it throws.
             */
            private Long noticeId;//通知id
            private int noticeType;//通知类型
            private int noticeStatus;//1 未读 2 已读
            private String fromName;//回复人
            private String fromHead;//回复人头像
            private String replyBrief;//回复摘要
            private String topicTitle;//帖子标题
            private String createTime;//时间
            /**
             * The author and floor ids are strings while noticeId is a Long, so code passing them
             * on must keep these types apart.
             */
            private String authorId;//楼主id
            private String postId;//楼层id
            /**
             * A primitive int, so an absent position reads as 0.
             */
            private int position;//楼层

            public Long getNoticeId() {
                return noticeId;
            }

            public int getNoticeType() {
                return noticeType;
            }

            public int getNoticeStatus() {
                return noticeStatus;
            }

            /**
             * Changes only this in-memory row; the server-side status is not touched here.
             */
            public void setNoticeStatus(int noticeStatus) {
                this.noticeStatus = noticeStatus;
            }

            public String getFromName() {
                return fromName;
            }

            public String getFromHead() {
                return fromHead;
            }

            public String getReplyBrief() {
                return replyBrief;
            }

            public String getTopicTitle() {
                return topicTitle;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getAuthorId() {
                return authorId;
            }

            public String getPostId() {
                return postId;
            }

            public int getPosition() {
                return position;
            }
        }
    }
}
