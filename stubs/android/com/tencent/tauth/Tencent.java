/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. QQ sign-in and
 * sharing go through the QQ app, which is not installed here: every request is refused the way
 * the SDK refuses it then, with onError on the listener. With the system property
 * stub.qq.openid set, a sign-in is answered as QQ answers once its user approves it: ret 0, that
 * open id, a new access token and its lifetime in seconds.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    public static final String MSG_QQ_NOT_INSTALLED = "未安装QQ";
    public static final String PROPERTY_OPEN_ID = "stub.qq.openid";

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String openId = System.getProperty(PROPERTY_OPEN_ID);
        if (openId == null) {
            return refuse(listener);
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("expires_in", String.valueOf(90 * 24 * 3600));
            listener.onComplete(answer);
            return 0;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        refuse(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        refuse(listener);
    }

    /**
     * Hands the result of the QQ app's screen to the listener; without the QQ app there is none.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    static int refuse(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, MSG_QQ_NOT_INSTALLED, null));
        }
        return ERROR_QQ_NOT_INSTALLED;
    }
}
