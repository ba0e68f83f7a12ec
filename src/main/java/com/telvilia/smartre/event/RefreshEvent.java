/*
 * Immutable event carrying one int code, fixed when it is constructed.
 */
package com.telvilia.smartre.event;

public class RefreshEvent {

    private int eventMsg;

    public RefreshEvent(int eventMsg) {
        this.eventMsg = eventMsg;
    }

    public int getEventMsg() {
        return eventMsg;
    }
}
