/*
 * Stand-in for the Alibaba instant-messaging module (com.taobao.openimui.sample), which no registry
 * serves: it would set up the IM kit's message notifications; with no IM kit there are none.
 */
package com.taobao.openimui.sample;

public class NotificationInitSampleHelper {

    public static void init() {
    }
}
