/*
 * Carries the current user's profile under data. UserInfo doubles as a local database row: each
 * field has a getter and setter, and string constants give the column names. Token, account, name,
 * gender, avatar, member type and the new-reply flag can all be set, so the same object can be
 * filled from the response or rebuilt from a stored row.
 */
package com.telvilia.smartre.bean;

/**
 * 用户信息（user/v1/findUser）
 */
public class UserInfoBean extends CommonBean {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    /**
     * 用户信息，也是本地数据库 user 表的一行（列名见常量）
     */
    public static class UserInfo {

        private String id;
        /**
         * Both id and userId exist as separate strings, each with its own column constant, so
         * neither can stand in for the other.
         */
        private String userId;
        private String token;
        private String acctName;//账号（手机号）
        private String userName;//昵称
        /**
         * A boxed Integer, unlike the int isReply, so an unknown gender stays null and unboxing it
         * throws.
         */
        private Integer userGender;//1 男 2 女
        private String pictureUrl;//头像
        private String type;//1 户主 2 成员 3 非成员
        /**
         * A primitive int, so an absent flag reads as 0, meaning no new reply.
         */
        private int isReply;//1 有新回复

        /**
         * The column constants do not share the field names (PHONE goes with acctName, SEX with
         * userGender), so code moving a row between table and object has to pair them by hand.
         */
        public static final String ID = "id";
        public static final String USER_ID = "user_id";
        public static final String PHONE = "phone";
        public static final String TOKEN = "token";
        public static final String NAME = "name";
        public static final String SEX = "sex";
        public static final String HEADER_PATH = "header_path";
        public static final String USER_TYPE = "user_type";
        public static final String REPLY = "reply";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAcctName() {
            return acctName;
        }

        public void setAcctName(String acctName) {
            this.acctName = acctName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Integer getUserGender() {
            return userGender;
        }

        public void setUserGender(Integer userGender) {
            this.userGender = userGender;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIsReply() {
            return isReply;
        }

        public void setIsReply(int isReply) {
            this.isReply = isReply;
        }
    }
}
