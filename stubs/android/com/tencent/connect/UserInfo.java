/*
 * Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: the QQ user's
 * profile, which needs the QQ app; without it the request is refused. With the system property
 * stub.qq.openid set, it answers ret 0, the nickname from stub.qq.nickname (or "QQ用户") and a
 * picture address on a host that does not resolve, so the app keeps its placeholder.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        String openId = System.getProperty(Tencent.PROPERTY_OPEN_ID);
        if (openId == null) {
            listener.onError(new UiError(Tencent.ERROR_QQ_NOT_INSTALLED, Tencent.MSG_QQ_NOT_INSTALLED, null));
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("nickname", System.getProperty("stub.qq.nickname", "QQ用户"));
            answer.put("figureurl_qq_2", "http://qq.invalid/figure/" + openId + "/100");
            listener.onComplete(answer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
