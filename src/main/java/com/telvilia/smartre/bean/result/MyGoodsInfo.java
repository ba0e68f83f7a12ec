/*
 * Holds one of the user's own goods with its full detail and picture list, and takes part in
 * TradeDetailBean lists as TYPE_GOODS. Identity rests on goodsId alone, so an object carrying only
 * an id finds the matching list entry by equals.
 */
package com.telvilia.smartre.bean.result;

import java.util.List;

/**
 * 我发布的闲置（interaction/v1/findAllMyGoods、findGoodsInfo）
 * 按 goodsId 判断相等，adapter 用只含 id 的对象 indexOf
 */
public class MyGoodsInfo implements TradeDetailBean {

    private long goodsId;//闲置id
    private String goodsTitle;//标题
    private double goodsPrice;//价格
    private String goodsContact;//联系人
    private String contactPhone;//联系电话
    private String goodsDesc;//描述
    private int goodsStatus;//状态 1进行中 2已售出 3已取消
    private String pictureFirst;//第一张图片
    private List<GoodsPicture> goodsPictures;//图片
    private String userHead;//发布人头像
    private String author;//发布人

    public long getGoodsId() {
        return goodsId;
    }

    /**
     * With equals comparing goodsId only, setting just this on a fresh object is enough to build a
     * lookup key.
     */
    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsContact() {
        return goodsContact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    /**
     * Changing the status or first picture never affects equality or the hash, so an entry stays
     * findable after these setters run.
     */
    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getPictureFirst() {
        return pictureFirst;
    }

    public void setPictureFirst(String pictureFirst) {
        this.pictureFirst = pictureFirst;
    }

    public List<GoodsPicture> getGoodsPictures() {
        return goodsPictures;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public int getType() {
        return TYPE_GOODS;
    }

    /**
     * getClass, not instanceof, is compared, so a subclass instance never equals a MyGoodsInfo
     * even with the same goodsId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return goodsId == ((MyGoodsInfo) o).goodsId;
    }

    /**
     * Folds the high 32 bits into the low ones, matching equals: goodsId 5 hashes to 5, while
     * 4294967297 (2 to the 32 plus 1) gives 4294967296, which casts to 0.
     */
    @Override
    public int hashCode() {
        return (int) (goodsId ^ (goodsId >>> 32));
    }
}
