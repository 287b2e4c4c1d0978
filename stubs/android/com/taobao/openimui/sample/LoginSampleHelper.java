/*
 * Stand-in for the Alibaba instant-messaging module (com.taobao.openimui.sample), which no registry
 * serves. Its IM server can't be had, so it knows no IM account: a login answers error 1, account
 * not found, which the app answers by registering the account with its backend.
 */
package com.taobao.openimui.sample;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class LoginSampleHelper {
    public static final int ERROR_NO_ACCOUNT = 1;

    private static final LoginSampleHelper sInstance = new LoginSampleHelper();

    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    public void initIMKit(String userId, String appKey) {
    }

    public void login_Sample(String userId, String password, String appKey, IWxCallback callback) {
        callback.onError(ERROR_NO_ACCOUNT, "IM账号不存在：" + userId);
    }

    public void loginOut_Sample() {
    }
}
