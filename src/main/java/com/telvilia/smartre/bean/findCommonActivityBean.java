/*
 * Models a paged activity list whose rows add nothing to JoinEventBean's row type, so a row from
 * either list fits the same handling code.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;
import java.io.Serializable;

/**
 * 活动列表，通过 Bundle 传递
 */
public class findCommonActivityBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> implements Serializable {

        /**
         * 与我参与的活动同结构
         */
        public static class RowsBean extends JoinEventBean.DataBean.RowsBean {
        }
    }
}
