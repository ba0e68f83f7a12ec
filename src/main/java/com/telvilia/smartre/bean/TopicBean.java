/*
 * Models a paged list of topics: data is a page of TopicData rows, each carrying the topic id,
 * title, brief, an optional first picture, the poster's name and avatar, the time, and view and
 * reply counts. Every member is a read-only getter over the received values.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 我发布/回复/收藏的帖子
 */
public class TopicBean extends CommonBean {

    private TopicBeanData data;

    public TopicBeanData getData() {
        return data;
    }

    public static class TopicBeanData extends PageData<TopicBeanData.TopicData> {

        public static class TopicData {

            private int topicId;//帖子id
            private String topicTitle;//标题
            private String topicBrief;//内容摘要
            private String pictureUrl;//第一张图片，可能为 null
            private String userHead;//发帖人头像
            private String userName;//发帖人
            private String createTime;//时间
            /**
             * Both counts are primitive int, so a count missing from the response reads as 0,
             * never null.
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

            /**
             * Display code has to check this for null before loading an image, since topics
             * without a picture leave it unset.
             */
            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getUserHead() {
                return userHead;
            }

            public String getUserName() {
                return userName;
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
