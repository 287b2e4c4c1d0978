/*
 * Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push), which no registry serves: the
 * push channel, known to the app by this device's id.
 */
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    String getDeviceId();
}
