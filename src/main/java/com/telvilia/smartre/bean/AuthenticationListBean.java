/*
 * Gson target for the user's house-authentication list from auth/v1/findHouseAuth: a plain list,
 * not paged, where each entry ties one house to the user's role and statuses.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 我的房屋认证列表（auth/v1/findHouseAuth）
 */
public class AuthenticationListBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String authId;//认证id
        /**
         * A String flag: only "1" marks the owner, so null or any other value counts as a member.
         */
        private String authType;//"1" 户主，其它为成员
        private String authStatus;//认证状态
        private String reviewStatus;//审核状态
        /**
         * An int here, while HouseAuthBean holds houseId as a String, so values from the two beans
         * need converting before they are compared.
         */
        private int houseId;//房屋id
        private String houseName;//房屋名称

        public String getAuthId() {
            return authId;
        }

        public String getAuthType() {
            return authType;
        }

        public String getAuthStatus() {
            return authStatus;
        }

        public String getReviewStatus() {
            return reviewStatus;
        }

        public int getHouseId() {
            return houseId;
        }

        public String getHouseName() {
            return houseName;
        }
    }
}
