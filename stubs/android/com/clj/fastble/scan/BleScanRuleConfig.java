/*
 * Stand-in for the scan rules of the FastBle library (com.clj.fastble), which no registry serves.
 * BleManager (the simulated car key) reads them when a scan starts: a non-empty device MAC limits
 * the scan to that address (compared without regard to case), and a time-out of 0 or less lets
 * the scan run until it is cancelled. The simulated key never leaves range, so auto-connect (which
 * waits for a device to come back in range) changes nothing and is not kept.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private String mDeviceMac;
    private long mScanTimeOut;

    public String getDeviceMac() {
        return mDeviceMac;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {
        private String mDeviceMac;
        private long mScanTimeOut;

        public Builder setDeviceMac(String mac) {
            mDeviceMac = mac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            mScanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.mDeviceMac = mDeviceMac;
            config.mScanTimeOut = mScanTimeOut;
            return config;
        }
    }
}
