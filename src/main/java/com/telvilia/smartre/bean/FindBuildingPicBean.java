/*
 * Gson target for the estate picture: CommonBean's code plus a data object holding one image URL.
 */
package com.telvilia.smartre.bean;

/**
 * 楼盘图片
 */
public class FindBuildingPicBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String picUrl;//图片地址

        public String getPicUrl() {
            return picUrl;
        }
    }
}
