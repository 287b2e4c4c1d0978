/*
 * Stand-in for the QQ open SDK (com.tencent.connect), which no registry serves: the QQ user's
 * profile, which needs the QQ app; without it the request is refused.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(Tencent.ERROR_QQ_NOT_INSTALLED, Tencent.MSG_QQ_NOT_INSTALLED, null));
    }
}
