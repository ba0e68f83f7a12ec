/*
 * Gson target for a page of message-board topics from forum/v1/findAllTopic: PageData supplies the
 * paging fields and each Topic row holds what a list entry needs, namely title, excerpt, first
 * picture, author and avatar, time, and view and reply counts.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 留言板帖子列表（forum/v1/findAllTopic）
 */
public class AllTopicBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.Topic> {

        public static class Topic {

            /**
             * Unlike the String or Long ids in other beans, topicId is an int, so a missing JSON
             * field leaves it at 0.
             */
            private int topicId;//帖子id
            private String topicTitle;//标题
            private String topicBrief;//内容摘要
            private String topicPic;//第一张图片
            private String headPictureUrl;//发帖人头像
            private String author;//发帖人
            private String createTime;//发帖时间
            /**
             * Counts are primitive ints; a null or absent count in the JSON reads as 0.
             */
            private int topicView;//浏览数
            private int topicReply;//回复数

            public int getTopicId() {
                return topicId;
            }

            public String getTopicTitle() {
                return topicTitle;
            }

            public String getTopicBrief() {
                return topicBrief;
            }

            public String getTopicPic() {
                return topicPic;
            }

            public String getHeadPictureUrl() {
                return headPictureUrl;
            }

            public String getAuthor() {
                return author;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getTopicView() {
                return topicView;
            }

            public int getTopicReply() {
                return topicReply;
            }
        }
    }
}
