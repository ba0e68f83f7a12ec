/*
 * Gson target for a page of activities the user joined, from activity/v1/findMyJoinActivity; each
 * row reuses ReleaseEventBean's RowBean fields, adds the publisher's avatar and name, and inherits
 * Serializable from RowBean.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 我参与的活动（activity/v1/findMyJoinActivity）
 */
public class JoinEventBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        /**
         * 比我发布的活动多了发布人信息
         */
        public static class RowsBean extends ReleaseEventBean.DataBean.RowBean {

            private String userHead;//发布人头像
            private String userName;//发布人

            public String getUserHead() {
                return userHead;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
