/*
 * Mutable event with three ints: flag, position and state. A sender sets only the fields its flag
 * value uses, and any field it leaves unset stays 0.
 */
package com.telvilia.smartre.event;

/**
 * 通知状态变化；flag 1 更新 position 那一行为 state，flag 2 重新加载列表
 */
public class NoticeStateEvent {

    private int flag;
    private int position;
    private int state;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
