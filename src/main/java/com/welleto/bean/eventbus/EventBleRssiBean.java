/*
 * Event holding one int signal value, set at construction and read through getRssi.
 */
package com.welleto.bean.eventbus;

/**
 * 钥匙报的信号值（0 到 255）
 */
public class EventBleRssiBean {
    private int rssi;

    public EventBleRssiBean(int rssi) {
        this.rssi = rssi;
    }

    public int getRssi() {
        return rssi;
    }
}
