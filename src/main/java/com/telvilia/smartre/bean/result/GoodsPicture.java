/*
 * Pairs a goods picture's numeric id with its url, both read-only.
 */
package com.telvilia.smartre.bean.result;

/**
 * 闲置图片
 */
public class GoodsPicture {

    private long pictureId;//图片id
    private String pictureUrl;//图片地址

    public long getPictureId() {
        return pictureId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
