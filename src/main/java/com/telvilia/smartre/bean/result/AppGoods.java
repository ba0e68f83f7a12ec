/*
 * Holds a goods item's detail: title, price, contact, description, status, picture urls and
 * publisher. It implements TradeDetailBean so that it can share a list with reply entries.
 */
package com.telvilia.smartre.bean.result;

import java.util.List;

/**
 * 闲置详情（transaction/v1/findGoods）
 */
public class AppGoods implements TradeDetailBean {

    private String goodsTitle;//标题
    private double goodsPrice;//价格
    private String goodsContact;//联系人
    private String contactPhone;//联系电话
    private String goodsDesc;//描述
    private int goodsStatus;//状态 1进行中 2已售出 3已取消
    private List<String> goodsPicUrls;//图片地址
    private String headerPic;//发布人头像
    private String userName;//发布人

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

    public List<String> getGoodsPicUrls() {
        return goodsPicUrls;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Always TYPE_GOODS, which lets code iterating a TradeDetailBean list tell this entry from the
     * reply entries that return TYPE_REPLY.
     */
    @Override
    public int getType() {
        return TYPE_GOODS;
    }
}
