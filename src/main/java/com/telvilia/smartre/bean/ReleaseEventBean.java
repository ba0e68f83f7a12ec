/*
 * Gson target for a page of activities the user published, from activity/v1/findMyReleaseActivity.
 * Each RowBean is Serializable, and JoinEventBean's rows extend it, adding the publisher's
 * details.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;
import java.io.Serializable;

/**
 * 我发布的活动（activity/v1/findMyReleaseActivity）
 */
public class ReleaseEventBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowBean> {

        public static class RowBean implements Serializable {

            private String activityId;//活动id
            private String activityPicUrl;//活动图片
            private String activityTitle;//标题
            private String startTime;//开始时间
            /**
             * Times are strings as sent; nothing here parses them.
             */
            private String joinDeadline;//报名截止时间
            /**
             * Limits and counts arrive as strings, so comparing joinNum with maxNumber means
             * parsing both, and either may be null.
             */
            private String maxNumber;//人数上限
            private String joinNum;//已报名人数
            private String activityType;//活动状态

            public String getActivityId() {
                return activityId;
            }

            public String getActivityPicUrl() {
                return activityPicUrl;
            }

            public String getActivityTitle() {
                return activityTitle;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getJoinDeadline() {
                return joinDeadline;
            }

            public String getMaxNumber() {
                return maxNumber;
            }

            public String getJoinNum() {
                return joinNum;
            }

            public String getActivityType() {
                return activityType;
            }
        }
    }
}
