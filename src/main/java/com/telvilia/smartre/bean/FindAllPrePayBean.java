/*
 * Gson target for a page of prepayment bills from payment/v1/findAllPrePay; PageData holds the
 * paging fields and each row describes one bill.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 预缴费账单列表（payment/v1/findAllPrePay）
 */
public class FindAllPrePayBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        public static class RowsBean {

            /**
             * Start and end of the billing period, kept as strings in whatever format the server
             * sends.
             */
            private String billingStartTime;//账单开始时间
            private String billingEndTime;//账单结束时间
            private String houseInfo;//房屋信息
            private String itemType;//收费类型
            /**
             * Money values arrive as strings and stay unparsed, so any arithmetic must convert
             * them first; a missing value stays null.
             */
            private String overduefinePrice;//滞纳金
            private String billAmount;//金额

            public String getBillingStartTime() {
                return billingStartTime;
            }

            public String getBillingEndTime() {
                return billingEndTime;
            }

            public String getHouseInfo() {
                return houseInfo;
            }

            public String getItemType() {
                return itemType;
            }

            public String getOverduefinePrice() {
                return overduefinePrice;
            }

            public String getBillAmount() {
                return billAmount;
            }
        }
    }
}
