/*
 * Gson target for a house's members from member/v1/findMember: a plain list of relation id, name,
 * phone-number account and role.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 房屋成员（member/v1/findMember）
 */
public class MemberBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String hmId;//成员关系id
        private String userName;//姓名
        private String userAccount;//账号（手机号）
        /**
         * Only 1 marks the owner; a missing field parses as 0, so it reads as not the owner.
         */
        private int type;//1 户主

        public String getHmId() {
            return hmId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public int getType() {
            return type;
        }
    }
}
