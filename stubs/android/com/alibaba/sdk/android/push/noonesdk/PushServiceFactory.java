/*
 * Stand-in for the Alibaba push SDK (com.alibaba.sdk.android.push), which no registry serves. The
 * push server can't be had; the device id it would assign is made once per run.
 */
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

import java.util.UUID;

public class PushServiceFactory {
    private static final String sDeviceId = UUID.randomUUID().toString().replace("-", "");

    public static CloudPushService getCloudPushService() {
        return new CloudPushService() {
            @Override
            public String getDeviceId() {
                return sDeviceId;
            }
        };
    }
}
