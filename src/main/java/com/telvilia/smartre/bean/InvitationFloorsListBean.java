/*
 * Gson target for a page of floors in one topic from forum/v1/findAllPostInfo. PageData supplies
 * the paging fields; each FloorsListBean row is a floor with its content, author, pictures and a
 * nested list of ReplyInfo items, so one response carries the floors together with their replies.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;
import java.util.List;

/**
 * 帖子的楼层列表（forum/v1/findAllPostInfo）
 */
public class InvitationFloorsListBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.FloorsListBean> {

        public static class FloorsListBean {

            /**
             * An int here, while FloorsdetailBean holds postId as a long; an int widens to long
             * without a cast.
             */
            private int postId;//楼层id
            private int position;//楼层
            private String postContent;//内容
            private String headPictureUrl;//头像
            private String createTime;//时间
            private String author;//作者
            private String authorId;//作者id
            /**
             * Only 1 marks the topic's original poster; a missing field parses as 0.
             */
            private int isAuthor;//1 楼主
            /**
             * Sent by the server apart from replyInfo, so it is not worked out from that list's
             * size.
             */
            private int replyInfoNum;//回复数
            private List<String> pictureUrls;//图片
            /**
             * Null, not empty, when the JSON has no replyInfo field.
             */
            private List<ReplyInfo> replyInfo;//回复

            public int getPostId() {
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

            public int getIsAuthor() {
                return isAuthor;
            }

            public int getReplyInfoNum() {
                return replyInfoNum;
            }

            public List<String> getPictureUrls() {
                return pictureUrls;
            }

            public List<ReplyInfo> getReplyInfo() {
                return replyInfo;
            }

            /**
             * 楼层里的回复
             */
            public static class ReplyInfo {

                private String author;//回复人
                private String authorId;//回复人id
                /**
                 * target and targetId name the person the reply answers; like authorId they are
                 * kept as strings.
                 */
                private String target;//被回复人
                private String targetId;//被回复人id
                private String replyContent;//回复内容
                private int type;//回复类型

                public String getAuthor() {
                    return author;
                }

                public String getAuthorId() {
                    return authorId;
                }

                public String getTarget() {
                    return target;
                }

                public String getTargetId() {
                    return targetId;
                }

                public String getReplyContent() {
                    return replyContent;
                }

                public int getType() {
                    return type;
                }
            }
        }
    }
}
