/*
 * Event object carrying one address string, set once in the constructor and only read afterwards.
 */
package com.welleto.bean.eventbus;

/**
 * 连上的蓝牙钥匙的 MAC 地址
 */
public class EventBleAddrBean {
    private String bleMacAddr;

    public EventBleAddrBean(String bleMacAddr) {
        this.bleMacAddr = bleMacAddr;
    }

    public String getBleMacAddr() {
        return bleMacAddr;
    }
}
