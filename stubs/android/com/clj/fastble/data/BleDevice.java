/*
 * Stand-in for the scanned-device record of the FastBle library (com.clj.fastble), which no
 * registry serves. BleManager (the simulated car key) makes one for the key it finds.
 */
package com.clj.fastble.data;

public class BleDevice {
    private final String name;
    private final String mac;
    private final int rssi;

    public BleDevice(String name, String mac, int rssi) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /**
     * The signal strength the scan received, in dBm.
     */
    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return name + " " + mac;
    }
}
