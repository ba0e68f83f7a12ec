/*
 * Gson target for the home-page advert list: CommonBean's code plus a list of adverts, each with
 * an image URL and an id.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 首页广告 {code, data: [DataBean]}
 */
public class AdBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String pictureUrl;//广告图片
        private Long adId;//广告id

        public String getPictureUrl() {
            return pictureUrl;
        }

        public Long getAdId() {
            return adId;
        }
    }
}
