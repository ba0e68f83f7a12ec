/*
 * Holds pinned topics as a bare list under data with no paging; each TopTopic gives an int id and
 * a title.
 */
package com.telvilia.smartre.bean;

import java.util.List;

/**
 * 置顶帖子
 */
public class TopTopicVoBean extends CommonBean {

    private List<TopTopic> data;

    public List<TopTopic> getData() {
        return data;
    }

    public static class TopTopic {

        private int topicId;//帖子id
        private String topicTitle;//标题

        public int getTopicId() {
            return topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }
    }
}
