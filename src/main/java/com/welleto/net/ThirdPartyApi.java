/*
 * Static helpers that start QQ and WeChat login and web-page sharing. QQ calls go through the
 * Tencent instance from BaseApplication, and their results come back later through an IUiListener.
 * The WeChat methods first get an API object from wxApi, which shows a toast and returns null when
 * WeChat is not installed; each method then returns without sending anything. The WeChat methods
 * return nothing themselves, and the results come back through the WeChat SDK's own callback path.
 */
package com.welleto.net;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.welleto.base.BaseApplication;

/**
 * QQ、微信的登录和分享
 */
public class ThirdPartyApi {
    /**
     * Used in wxApi both to create the WeChat API object and to register it.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * QQ登录
     */
    public static void qqLogin(Activity activity, String scope, IUiListener listener) {
        // This only starts the login flow; the outcome arrives later through listener.
        BaseApplication.getTencent().login(activity, scope, listener);
    }

    /**
     * 微信登录，授权结果由微信回调页以 ACTION_WXLOGIN_SUCCESS 广播给登录页
     */
    public static void wxLogin(String scope, String state) {
        // Null means WeChat is not installed, and the user has already seen a toast.
        IWXAPI api = wxApi();
        if (api == null) {
            return;
        }
        // scope and state are passed through unchanged; WeChat returns state in its reply, so the
        // caller can match the reply to this request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        api.sendReq(req);
    }

    /**
     * 分享网页到QQ
     *
     * @param type 0 QQ好友，1 QQ空间
     */
    public static void shareToQQ(final Activity activity, int type, String title, String summary, String url,
                                 IUiListener listener) {
        // The QQ SDK reads these keys from the bundle, and the same bundle serves both QQ and
        // Qzone sharing.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        // With no listener, a default one is used that only toasts SDK errors, so passing null
        // still works.
        if (listener == null) {
            listener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                }

                @Override
                public void onError(UiError uiError) {
                    // activity is final so this anonymous listener can use it for the toast.
                    Toast.makeText(activity, uiError.errorMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                }
            };
        }
        // Any type other than 0 goes to Qzone, not only 1.
        if (type == 0) {
            BaseApplication.getTencent().shareToQQ(activity, params, listener);
        } else {
            BaseApplication.getTencent().shareToQzone(activity, params, listener);
        }
    }

    /**
     * 分享网页到微信
     *
     * @param type 0 好友，1 朋友圈
     */
    public static void shareToWX(Activity activity, int type, String title, String description, String url) {
        IWXAPI api = wxApi();
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as a transaction id, so replies can be told
        // apart.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any type other than 0 shares to the timeline.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 未安装微信时提示并返回 null
     */
    private static IWXAPI wxApi() {
        // A new API object is built on every call, with signature checking turned on by the third
        // argument.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(BaseApplication.getContext(), "未安装微信", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Registration happens on every call, just before the object is returned, so each request
        // is sent from a registered object.
        api.registerApp(WX_APP_ID);
        return api;
    }
}
