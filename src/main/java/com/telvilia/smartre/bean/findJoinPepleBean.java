/*
 * Models a paged list of people signed up for an activity: data is a page of RowsBean rows, each
 * with a sign-up id, contact name, phone and head count.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 活动报名人列表
 */
public class findJoinPepleBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        public static class RowsBean {

            private long joinId;//报名id
            private String joinContact;//联系人
            private String contactPhone;//联系电话
            /**
             * The number of people in this one sign-up, so the head count for an activity is the
             * sum of these, not the number of rows.
             */
            private int joinNumber;//报名人数

            public long getJoinId() {
                return joinId;
            }

            public String getJoinContact() {
                return joinContact;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public int getJoinNumber() {
                return joinNumber;
            }
        }
    }
}
