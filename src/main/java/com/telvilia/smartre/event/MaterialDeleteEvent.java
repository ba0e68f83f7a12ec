/*
 * Mutable event holding a single int flag, set and read through its accessors.
 */
package com.telvilia.smartre.event;

/**
 * 材料被删除；flag 1 时材料列表刷新
 */
public class MaterialDeleteEvent {

    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
