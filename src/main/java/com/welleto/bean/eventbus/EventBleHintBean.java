/*
 * Event carrying a single int state, set in the constructor and read through getState.
 */
package com.welleto.bean.eventbus;

/**
 * 蓝牙提示事件，state 为 1 时提示设备异常
 */
public class EventBleHintBean {
    private int state;

    public EventBleHintBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
