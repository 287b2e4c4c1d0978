/*
 * Stand-in for the Alibaba instant-messaging module (com.taobao.openimui.sample), which no registry
 * serves: it would hand the IM kit the users' names and pictures; with no IM kit there is none to
 * hand them to.
 */
package com.taobao.openimui.sample;

public class UserProfileSampleHelper {

    public static void initProfileCallback() {
    }
}
