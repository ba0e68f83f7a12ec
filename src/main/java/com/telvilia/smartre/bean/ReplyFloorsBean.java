/*
 * Wraps the paged reply list of one floor: data holds a page whose rows reuse the floor list's
 * ReplyInfo shape, so one row renderer can serve both lists.
 */
package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 楼层的回复列表（forum/v1/findAllReplyInfo）
 */
public class ReplyFloorsBean extends CommonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PageData<DataBean.RowsBean> {

        /**
         * 与楼层列表里的 ReplyInfo 同结构
         */
        public static class RowsBean extends InvitationFloorsListBean.DataBean.FloorsListBean.ReplyInfo {
        }
    }
}
