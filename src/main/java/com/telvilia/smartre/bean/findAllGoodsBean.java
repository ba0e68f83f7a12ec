/*
 * Models a paged goods list: data is a page of RowsBean rows, each with an id, title, price,
 * status and one picture url. Both the page and its rows implement Serializable.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;
import java.io.Serializable;

/**
 * 闲置列表，通过 Bundle 传递
 */
public class findAllGoodsBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> implements Serializable {

        /**
         * Rows must be Serializable too, because Java serialization throws
         * NotSerializableException on any member object in the graph that is not.
         */
        public static class RowsBean implements Serializable {

            private long goodsId;//闲置id
            private String goodsTitle;//标题
            /**
             * A double, so exact cent amounts can show rounding error in arithmetic or formatting.
             */
            private double goodsPrice;//价格
            private int goodsStatus;//状态
            private String goodsPicUrl;//图片

            public long getGoodsId() {
                return goodsId;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public double getGoodsPrice() {
                return goodsPrice;
            }

            public int getGoodsStatus() {
                return goodsStatus;
            }

            public String getGoodsPicUrl() {
                return goodsPicUrl;
            }
        }
    }
}
