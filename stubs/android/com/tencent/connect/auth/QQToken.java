/*
 * Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: the app id and the
 * signed-in user's open id and access token.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }
}
