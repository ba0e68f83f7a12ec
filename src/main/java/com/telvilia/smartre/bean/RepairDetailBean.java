/*
 * Gson target for one repair order's full detail: contact and phone, type, description, the
 * appointment time and the times of each stage, the assigned worker and the area, plus its
 * pictures.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 报修详情
 */
public class RepairDetailBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderNo;//报修单号
        private String orderContact;//联系人
        private String contactPhone;//联系电话
        /**
         * The detail carries orderType, while the list row carries orderTypeName instead.
         */
        private String orderType;//报修类型
        private String orderDesc;//描述
        private String appointTime;//预约时间
        /**
         * Submit, accept, finish and cancel times are separate strings, and each stays null when
         * the JSON omits it.
         */
        private String createTime;//提交时间
        private String acceptTime;//接单时间
        private String finishTime;//完成时间
        private String cancelTime;//取消时间
        private String operatorName;//维修人员
        private String operatorPhone;//维修人员电话
        /**
         * Same codes as RepairCenterBean rows: 1 personal, 2 public area, and 0 when missing.
         */
        private int orderArea;//1 个人 2 公共区域
        /**
         * Null, not empty, when the JSON has no pictureUrls field.
         */
        private List<String> pictureUrls;//图片

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderContact() {
            return orderContact;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderDesc() {
            return orderDesc;
        }

        public String getAppointTime() {
            return appointTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public String getOperatorPhone() {
            return operatorPhone;
        }

        public int getOrderArea() {
            return orderArea;
        }

        public List<String> getPictureUrls() {
            return pictureUrls;
        }
    }
}
