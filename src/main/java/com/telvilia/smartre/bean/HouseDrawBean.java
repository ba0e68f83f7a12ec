/*
 * Gson target for a house's floor-plan pictures from house/v1/findHousePicture: a plain list where
 * each picture has an id, a type and a URL.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 户型图（house/v1/findHousePicture）
 */
public class HouseDrawBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private Long hpId;//图片id
        private String pictureType;//图片类型
        private String pictureUrl;//图片地址

        public Long getHpId() {
            return hpId;
        }

        public String getPictureType() {
            return pictureType;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
