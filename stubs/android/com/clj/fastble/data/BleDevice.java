/*
 * Stand-in for the scanned-device record of the FastBle library (com.clj.fastble), which no
 * registry serves. BleManager (the simulated car key) makes one for the key it finds.
 */
package com.clj.fastble.data;

public class BleDevice {
    private final String name;
    private final String mac;

    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString() {
        return name + " " + mac;
    }
}
