/*
 * Initializes process-wide services when the app starts and exposes them through static methods.
 * onCreate saves the application context, creates the Tencent SDK instance and starts analytics,
 * and every other static member reads that saved state. logout and sidInvalid clear stored account
 * data and restart at the login screen.
 */
package com.welleto.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.welleto.activity.accounts.LoginActivity;
import com.welleto.sharedPreferences.SPAccounts;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用入口
 */
public class BaseApplication extends Application {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * Set once in onCreate and null until then, so getContext and the helpers below work only
     * after the application has been created.
     */
    private static Context sContext;
    private static Tencent sTencent;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sTencent = Tencent.createInstance(QQ_APP_ID, sContext);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(sContext, UMENG_APP_KEY, "default"));
    }

    public static Context getContext() {
        return sContext;
    }

    public static Tencent getTencent() {
        return sTencent;
    }

    /**
     * 手机的设备号；没有读取手机状态的权限时为 null
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneDeviceId() {
        // Returns null without reading the id when READ_PHONE_STATE has not been granted, so
        // callers must handle null.
        if (ContextCompat.checkSelfPermission(sContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return ((TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * 设备标识
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 退出登录：清除会员信息，回到登录页
     */
    public static void logout(Activity activity) {
        SPAccounts.clear();
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so back
        // cannot return to screens that were open while logged in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 登录失效：提示后退出登录
     */
    public static void sidInvalid(Activity activity) {
        // Uses the application context because the activity is finished inside logout right after
        // the toast is shown.
        Toast.makeText(sContext, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
        logout(activity);
    }
}
