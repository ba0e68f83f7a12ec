/*
 * Mutable event pairing an int flag with a row position; receivers read both through the getters
 * after the sender sets them.
 */
package com.telvilia.smartre.event;

/**
 * 回复通知已读；flag 1 时刷新 position 那一行
 */
public class NoticeReplyReadEvent {

    private int flag;
    private int position;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
