/*
 * Holds one message left on a goods item; getType returns TYPE_REPLY, so it can sit in a
 * TradeDetailBean list beside the goods entry, which returns TYPE_GOODS.
 */
package com.telvilia.smartre.bean.result;

/**
 * 闲置的留言（transaction/v1/findGoodsReply）
 */
public class GoodsReply implements TradeDetailBean {

    private String userHeader;//留言人头像
    private String userName;//留言人
    private String createTime;//留言时间
    private String replyContent;//留言内容

    public String getUserHeader() {
        return userHeader;
    }

    public String getUserName() {
        return userName;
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
