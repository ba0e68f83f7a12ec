/*
 * Gson target for a page of announcements; the paging fields come from PageData and each row
 * carries id, title, publish time and a pinned flag.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 公告列表
 */
public class AllAnnounceBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        public static class RowsBean {

            private Long announceId;//公告id
            private String announceTitle;//标题
            private String createTime;//发布时间
            /**
             * A String, so compare it with "1" rather than a number; any other value, null
             * included, means not pinned.
             */
            private String isTop;//"1" 置顶

            public Long getAnnounceId() {
                return announceId;
            }

            public String getAnnounceTitle() {
                return announceTitle;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getIsTop() {
                return isTop;
            }
        }
    }
}
