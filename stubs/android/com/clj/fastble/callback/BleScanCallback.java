/*
 * Stand-in for the scan callback of the FastBle library (com.clj.fastble), which no registry
 * serves. BleManager (the simulated car key) calls it on the main thread: onScanStarted when a
 * scan begins, onScanning for each device found, onScanFinished when the scan is cancelled or times
 * out, with every device it found.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
