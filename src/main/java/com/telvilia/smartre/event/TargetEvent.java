/*
 * Immutable pair of a target ID string and a display name, both fixed at construction and exposed
 * only through getters.
 */
package com.telvilia.smartre.event;

/**
 * 楼层详情里选中的回复对象
 */
public class TargetEvent {

    private String targetID;
    private String name;

    public TargetEvent(String targetID, String name) {
        this.targetID = targetID;
        this.name = name;
    }

    public String getTargetID() {
        return targetID;
    }

    public String getName() {
        return name;
    }
}
