/*
 * Stand-in for the Alibaba instant-messaging module (com.taobao.openimui.sample), which no registry
 * serves. Its IM server can't be had, so it knows no IM account: a login answers error 1, account
 * not found, which the app answers by registering the account with its backend. A login with an
 * empty account is a bad parameter, answered with error 2.
 */
package com.taobao.openimui.sample;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class LoginSampleHelper {
    public static final int ERROR_NO_ACCOUNT = 1;
    public static final int ERROR_BAD_PARAMETER = 2;

    private static final LoginSampleHelper sInstance = new LoginSampleHelper();

    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    public void initIMKit(String userId, String appKey) {
    }

    public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
        if (userId == null || userId.isEmpty()) {
            callback.onError(ERROR_BAD_PARAMETER, "IM账号为空");
        } else {
            callback.onError(ERROR_NO_ACCOUNT, "IM账号不存在：" + userId);
        }
    }

    public void loginOut_Sample() {
    }
}
