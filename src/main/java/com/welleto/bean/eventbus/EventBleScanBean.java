/*
 * Event describing one found device by name, address and signal value, all set in the constructor
 * and each read through its own getter; with no setters, each result needs a new event.
 */
package com.welleto.bean.eventbus;

/**
 * 扫描到的蓝牙设备
 */
public class EventBleScanBean {
    private String bleName;
    private String bleAddr;
    private int bleRssi;

    public EventBleScanBean(String bleName, String bleAddr, int bleRssi) {
        this.bleName = bleName;
        this.bleAddr = bleAddr;
        this.bleRssi = bleRssi;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    public int getBleRssi() {
        return bleRssi;
    }
}
