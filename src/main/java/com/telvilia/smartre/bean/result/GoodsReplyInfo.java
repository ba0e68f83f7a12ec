/*
 * Holds a message received on one of the user's goods. It carries the same content as GoodsReply
 * under different names for avatar and author, and it too reports TYPE_REPLY through
 * TradeDetailBean.
 */
package com.telvilia.smartre.bean.result;

/**
 * 我的闲置收到的留言（interaction/v1/findGoodsReplys）
 */
public class GoodsReplyInfo implements TradeDetailBean {

    private String headPicture;//留言人头像
    private String author;//留言人
    private String createTime;//留言时间
    private String replyContent;//留言内容

    public String getHeadPicture() {
        return headPicture;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    @Override
    public int getType() {
        return TYPE_REPLY;
    }
}
