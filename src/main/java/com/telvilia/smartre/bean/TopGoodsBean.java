/*
 * Holds pinned goods as a bare list under data rather than a page; each item carries only a long
 * id and a title and implements Serializable.
 */
package com.telvilia.smartre.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 置顶闲置，通过 Bundle 传递
 */
public class TopGoodsBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private long goodsId;//闲置id
        private String goodsTitle;//标题

        public long getGoodsId() {
            return goodsId;
        }

        public String getGoodsTitle() {
            return goodsTitle;
        }
    }
}
