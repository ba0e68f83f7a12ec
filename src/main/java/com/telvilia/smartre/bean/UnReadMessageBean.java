/*
 * Extends CommonBean with a DataBean holding three unread counts: replies, system notices and
 * certifications. toString nests the DataBean's own text.
 */
package com.telvilia.smartre.bean;

public class UnReadMessageBean extends CommonBean {

    /**
     * data : {"replyNumber":0,"systemNumber":2}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Gives, for example, "UnReadMessageBean{data=DataBean{replyNumber=0, systemNumber=2,
     * authNumber=0}}", or "data=null" before setData is called.
     */
    @Override
    public String toString() {
        return "UnReadMessageBean{" +
                "data=" + data +
                '}';
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer UnReadMessageBean.
     */
    public static class DataBean {
        /**
         * replyNumber : 0
         * systemNumber : 2
         * authNumber : 0
         */

        private int replyNumber;
        private int systemNumber;
        /**
         * Absent from the sample above; an unset int reads as 0.
         */
        private int authNumber;

        @Override
        public String toString() {
            return "DataBean{" +
                    "replyNumber=" + replyNumber +
                    ", systemNumber=" + systemNumber +
                    ", authNumber=" + authNumber +
                    '}';
        }

        public int getReplyNumber() {
            return replyNumber;
        }

        public void setReplyNumber(int replyNumber) {
            this.replyNumber = replyNumber;
        }

        public int getSystemNumber() {
            return systemNumber;
        }

        public void setSystemNumber(int systemNumber) {
            this.systemNumber = systemNumber;
        }

        public int getAuthNumber() {
            return authNumber;
        }

        public void setAuthNumber(int authNumber) {
            this.authNumber = authNumber;
        }
    }
}
