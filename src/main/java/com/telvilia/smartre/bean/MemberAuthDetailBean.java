/*
 * Gson target for one member-authentication request: the applicant's name, phone, house number,
 * request time and review status.
 */
package com.telvilia.smartre.bean;

/**
 * 成员认证申请详情
 */
public class MemberAuthDetailBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A boxed Long, so it stays null when the JSON omits it.
         */
        private Long authId;//认证id
        private String applicantName;//申请人
        private String phone;//电话
        private String houseNum;//房号
        private String authTime;//申请时间
        /**
         * An int here, while AuthenticationListBean keeps reviewStatus as a String.
         */
        private int reviewStatus;//审核状态

        public Long getAuthId() {
            return authId;
        }

        public String getApplicantName() {
            return applicantName;
        }

        public String getPhone() {
            return phone;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public String getAuthTime() {
            return authTime;
        }

        public int getReviewStatus() {
            return reviewStatus;
        }
    }
}
