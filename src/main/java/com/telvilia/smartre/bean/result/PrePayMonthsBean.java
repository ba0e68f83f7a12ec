/*
 * Lists, per fee item, the month counts available for prepayment, as a bare list under data with
 * no paging.
 */
package com.telvilia.smartre.bean.result;

import com.telvilia.smartre.bean.CommonBean;
import java.util.List;

/**
 * 可预缴的月份（payment/v1/findItemCycle）
 */
public class PrePayMonthsBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String itemId;//收费项id
        private int itemType;//收费类型
        /**
         * Boxed Integers, so an entry may be null and unboxing it throws.
         */
        private List<Integer> monthList;//可选月数

        public String getItemId() {
            return itemId;
        }

        public int getItemType() {
            return itemType;
        }

        public List<Integer> getMonthList() {
            return monthList;
        }
    }
}
