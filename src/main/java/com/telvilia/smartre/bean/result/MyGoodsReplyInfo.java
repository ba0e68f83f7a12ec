/*
 * Holds one of the user's messages on a goods item, with the goods id and title. Equality and hash
 * rest on replayId alone, so an object carrying only that id can locate its list entry.
 */
package com.telvilia.smartre.bean.result;

/**
 * 我的闲置留言（interaction/v1/findAllMyGoodsReply）
 * 按 replayId 判断相等，adapter 用只含 id 的对象 indexOf
 */
public class MyGoodsReplyInfo {

    private long replayId;//留言id
    private long goodsId;//闲置id
    private String goodsTitle;//闲置标题
    private String replyContent;//留言内容
    private String createTime;//留言时间

    public long getReplayId() {
        return replayId;
    }

    public void setReplayId(long replayId) {
        this.replayId = replayId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Only replayId is compared, so two rows with different text but the same id count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return replayId == ((MyGoodsReplyInfo) o).replayId;
    }

    @Override
    public int hashCode() {
        // Same folding as Long.hashCode: replayId 7 hashes to 7, and ids that differ only above
        // bit 31 can share a hash.
        return (int) (replayId ^ (replayId >>> 32));
    }
}
