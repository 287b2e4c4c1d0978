/*
 * Mutable, Serializable pair of a device id and its Bluetooth MAC address, filled through setters.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 设备ID和蓝牙MAC地址
 */
public class BleMacBean implements Serializable {
    private String dId;
    private String macAddr;

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
}
