/*
 * Immutable event whose only state is the index passed to its constructor.
 */
package com.telvilia.smartre.event;

/**
 * 删除第 position 张已选图片
 */
public class PictureRemoveEvent {

    private int position;

    public PictureRemoveEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
