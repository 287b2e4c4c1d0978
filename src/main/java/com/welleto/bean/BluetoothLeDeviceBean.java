/*
 * Describes one scanned Bluetooth device. The name and address are fixed at construction, while
 * rssi has a setter, so signal strength can change without replacing the object.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 扫描到的蓝牙设备：名称、地址、信号
 */
public class BluetoothLeDeviceBean implements Serializable {
    private String bluetoothName;
    private String bluetoothAddress;
    private int rssi;

    public BluetoothLeDeviceBean(String bluetoothName, String bluetoothAddress, int rssi) {
        this.bluetoothName = bluetoothName;
        this.bluetoothAddress = bluetoothAddress;
        this.rssi = rssi;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
