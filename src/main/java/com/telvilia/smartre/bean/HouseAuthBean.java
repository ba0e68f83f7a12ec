/*
 * Gson target for the user's authenticated houses from auth/v1/findHouse: a plain list where each
 * entry holds house id and name, building id and applicant.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 已认证的房屋（auth/v1/findHouse）
 */
public class HouseAuthBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String houseId;//房屋id
        private String houseName;//房屋名称
        private String buildingId;//楼栋id
        private String applicantName;//申请人

        public String getHouseId() {
            return houseId;
        }

        /**
         * House id and name are the only writable fields, so these two can be set after parsing or
         * on an entry built in code.
         */
        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getBuildingId() {
            return buildingId;
        }

        public String getApplicantName() {
            return applicantName;
        }
    }
}
