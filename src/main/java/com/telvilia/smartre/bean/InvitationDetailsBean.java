/*
 * Extends CommonBean with one FloorsDetails payload describing a topic: id, title, view count,
 * reply count, status and a favorite flag, each with a plain getter and setter.
 */
package com.telvilia.smartre.bean;

import java.io.Serializable;

public class InvitationDetailsBean extends CommonBean {

    /**
     * Stays null until setData is called, and getData returns it as is.
     */
    private FloorsDetails data;

    public FloorsDetails getData() {
        return data;
    }

    public void setData(FloorsDetails data) {
        this.data = data;
    }


    /**
     * Static nested class, so it holds no reference to an outer instance. Being Serializable lets
     * it travel in Intent extras or go through Java serialization.
     */
    public static class FloorsDetails implements Serializable {

        /**
         * topicId : 198
         * topicTitle : 22223333
         * topicView : 18
         * topicReply : 0
         * topicStatus : 0
         */

        private int topicId;
        private String topicTitle;
        private int topicView;
        private int topicReply;
        private int topicStatus;
        /**
         * Missing from the sample values above; an int field left unset reads as 0.
         */
        private int isFavorite;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public int getTopicView() {
            return topicView;
        }

        public void setTopicView(int topicView) {
            this.topicView = topicView;
        }

        public int getTopicReply() {
            return topicReply;
        }

        public void setTopicReply(int topicReply) {
            this.topicReply = topicReply;
        }

        public int getTopicStatus() {
            return topicStatus;
        }

        public void setTopicStatus(int topicStatus) {
            this.topicStatus = topicStatus;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }


    }
}
