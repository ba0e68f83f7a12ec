/*
 * Holds pinned activities as a bare list under data, each a Serializable item with a long id,
 * title and picture url.
 */
package com.telvilia.smartre.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 置顶活动，通过 Bundle 传递
 */
public class findTopActivityBean extends CommonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * A long here, while TopTopic uses an int id, so ids of the two pinned lists are not
         * interchangeable.
         */
        private long activityId;//活动id
        private String activityTitle;//标题
        private String activityPicUrl;//活动图片

        public long getActivityId() {
            return activityId;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityPicUrl() {
            return activityPicUrl;
        }
    }
}
