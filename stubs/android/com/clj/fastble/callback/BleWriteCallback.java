/*
 * Stand-in for the write callback of the FastBle library (com.clj.fastble), which no registry
 * serves. BleManager (the simulated car key) calls it on the main thread: onWriteSuccess once for
 * each packet of at most 20 bytes written (current counts from 1 to total), or onWriteFailure.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
