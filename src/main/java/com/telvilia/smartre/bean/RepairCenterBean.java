/*
 * Gson target for a page of repair orders; each row is a list summary with order number, area,
 * status, type name, one picture and whether it can be rated.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 报修列表
 */
public class RepairCenterBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        public static class RowsBean {

            private String orderNo;//报修单号
            /**
             * 1 is a personal area and 2 a public area; a missing field parses as 0, which matches
             * neither.
             */
            private int orderArea;//1 个人 2 公共区域
            private int orderStatus;//状态
            private String orderTypeName;//报修类型
            private String pictureUrl;//图片
            /**
             * Only 1 allows rating; a missing field parses as 0.
             */
            private int isReply;//1 可评价

            public String getOrderNo() {
                return orderNo;
            }

            public int getOrderArea() {
                return orderArea;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getOrderTypeName() {
                return orderTypeName;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public int getIsReply() {
                return isReply;
            }
        }
    }
}
