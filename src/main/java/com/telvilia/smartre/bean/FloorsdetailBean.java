/*
 * Gson target for one floor, a single post within a topic, from forum/v1/findPost, carrying its
 * position, content, author and avatar, pictures and the parent topic's title.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 楼层详情（forum/v1/findPost）
 */
public class FloorsdetailBean extends CommonBean {

    private FloorsDetailBean data;

    public FloorsDetailBean getData() {
        return data;
    }

    public static class FloorsDetailBean {

        /**
         * A long here, while InvitationFloorsListBean holds postId as an int.
         */
        private long postId;//楼层id
        private int position;//楼层
        private String postContent;//内容
        private String headPictureUrl;//头像
        private String createTime;//时间
        private String author;//作者
        private String authorId;//作者id
        /**
         * Null, not empty, when the JSON has no pictureUrls field.
         */
        private List<String> pictureUrls;//图片
        private String topicTitle;//帖子标题

        public long getPostId() {
            return postId;
        }

        public int getPosition() {
            return position;
        }

        public String getPostContent() {
            return postContent;
        }

        public String getHeadPictureUrl() {
            return headPictureUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorId() {
            return authorId;
        }

        public List<String> getPictureUrls() {
            return pictureUrls;
        }

        public String getTopicTitle() {
            return topicTitle;
        }
    }
}
