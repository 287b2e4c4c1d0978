/*
 * Event carrying a device name, address and int connection state, all set in the constructor; only
 * bleState has a getter, so receivers can read the state but not the name or address.
 */
package com.welleto.bean.eventbus;

/**
 * 蓝牙连接状态事件
 */
public class EventBleConnectBean {
    private String bleName;
    private String bleAddr;
    private int bleState;

    public EventBleConnectBean(String bleName, String bleAddr, int bleState) {
        this.bleName = bleName;
        this.bleAddr = bleAddr;
        this.bleState = bleState;
    }

    public int getBleState() {
        return bleState;
    }
}
