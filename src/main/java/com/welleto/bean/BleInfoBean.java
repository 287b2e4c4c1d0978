/*
 * Immutable record linking a vehicle plate number, its device id and the Bluetooth MAC address.
 * All three values are fixed by the constructor, and there are no setters.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 蓝牙钥匙对应的车辆
 */
public class BleInfoBean implements Serializable {
    private String carNumber;
    private String dId;
    private String bleMacAddr;

    public BleInfoBean(String carNumber, String dId, String bleMacAddr) {
        this.carNumber = carNumber;
        this.dId = dId;
        this.bleMacAddr = bleMacAddr;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getdId() {
        return dId;
    }

    public String getBleMacAddr() {
        return bleMacAddr;
    }
}
