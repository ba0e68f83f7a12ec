/*
 * Holds one activity's full detail under data: title, description, address, contact, pictures,
 * start, end and sign-up deadline, sign-up counts, status, whether the user has joined, the
 * publisher and a map position. Every member is a read-only getter over the received values, with
 * times left as unparsed strings.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 活动详情（activity/v1/findActivity）
 */
public class findActivityBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String activityTitle;//标题
        private String activityDesc;//活动描述
        private String activityAddress;//地址
        private String activityContact;//联系人
        private String contactPhone;//联系电话
        /**
         * The list comes straight from the response, and nothing here guards against it being null
         * or empty.
         */
        private List<String> activityPicUrls;//图片
        private String startTime;//开始时间
        private String endTime;//结束时间
        private String joinDeadline;//报名截止时间
        /**
         * Both counts are plain ints with no check between them here, so a joinNum above maxNumber
         * is not rejected.
         */
        private int joinNum;//已报名人数
        private int maxNumber;//人数上限
        /**
         * Kept as a raw int; mapping its range to labels is left to callers.
         */
        private int activityType;//活动状态 0~5
        private int isJoin;//1 已报名
        private String userId;//发布人id
        private String userName;//发布人
        private String userHead;//发布人头像
        /**
         * Primitive doubles default to 0.0 when absent, and 0.0, 0.0 is a real point on the map,
         * not a marker for no position.
         */
        private double latitude;//纬度
        private double longitude;//经度

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityDesc() {
            return activityDesc;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public String getActivityContact() {
            return activityContact;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public List<String> getActivityPicUrls() {
            return activityPicUrls;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getJoinDeadline() {
            return joinDeadline;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public int getMaxNumber() {
            return maxNumber;
        }

        public int getActivityType() {
            return activityType;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHead() {
            return userHead;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
