/*
 * Stand-in for the notification callback of the FastBle library (com.clj.fastble), which no
 * registry serves. BleManager (the simulated car key) calls it on the main thread; each frame the
 * key sends on the notify characteristic arrives in onCharacteristicChanged.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
