/*
 * Base for the app's activities: each gets a loading dialog, a main-thread Handler whose messages
 * reach messageCallBack while the page isn't finishing, a checkResult that sorts a response into
 * pass or fail and reports failures on the main thread, and a setTitle that wires the title bar.
 * Static counters shared by all instances track how many activities are started; when the count
 * rises from zero after the app went to the background, the security-password page opens if the
 * logged-in account has that check on. Subclasses need super.onCreate first, since the dialog is
 * created there.
 */
package com.welleto.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welleto.activity.home.TestSelfPsdActivity;
import com.welleto.bean.PsdBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类：公共加载框、消息处理、接口结果检查和标题栏
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 是否在回到前台时做安全密码检测，登录页和密码页设为 false
     */
    protected boolean isResume = true;

    /**
     * 可见的页面数，为 0 时应用在后台
     */
    private static int sStarted;
    /**
     * Set when the last started activity stops and cleared by the next start, so the check runs
     * once per return to the foreground and never on first launch.
     */
    private static boolean sBackground;

    /**
     * Created in onCreate, so it is null before super.onCreate runs.
     */
    public CommonDialog mCommonLoadDialog;

    /**
     * 网络回调里把结果交给它，在主线程的 messageCallBack 里更新界面
     */
    public Handler mCommonHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                messageCallBack(msg);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonLoadDialog = new CommonDialog(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The post-increment compares the old count, so only the start that takes it from 0 to 1
        // checks. An activity with isResume false still clears the flag, so that return skips the
        // check entirely.
        if (sStarted++ == 0 && sBackground) {
            sBackground = false;
            if (isResume && isSelfCheckOn()) {
                startActivity(new Intent(this, TestSelfPsdActivity.class));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart; when the last visible activity stops, the app is marked as in the
        // background.
        if (--sStarted == 0) {
            sBackground = true;
        }
    }

    /**
     * 已登录且当前账号开启了安全密码检测
     */
    private static boolean isSelfCheckOn() {
        // No saved session id means not logged in, so no check.
        if (VerifyUtils.isNull(SPAccounts.getString(SPAccounts.KEY_APP_SID, ""))) {
            return false;
        }
        for (PsdBean psdBean : SPSettings.getpsdList(SPSettings.PSD_NO_OFF)) {
            // The first entry whose id equals the saved account decides; no matching entry means
            // the check is off.
            if (SPSettings.getString(SPSettings.KEY_ACCOUNTS, "").equals(psdBean.getdId())) {
                return psdBean.getNo_off() == 1;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages and posted runnables so none reaches a destroyed page, then
        // closes the dialog so it does not outlive the window.
        mCommonHandler.removeCallbacksAndMessages(null);
        if (mCommonLoadDialog.isShowing()) {
            mCommonLoadDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 子类处理消息，基类关闭加载框
     */
    public void messageCallBack(Message msg) {
        // An override that skips super leaves the loading dialog open.
        if (mCommonLoadDialog.isShowing()) {
            mCommonLoadDialog.dismiss();
        }
    }

    /**
     * 检查接口结果：网络错误、登录失效和失败的返回都在这里提示，返回 false
     */
    public boolean checkResult(int tag, String result) {
        // Posting lets this run from a network callback thread; a login error returns false
        // without a toast.
        if (tag == HttpApi.TAG_LOGIN_ERR) {
            mCommonHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.sidInvalid(BaseActivity.this);
                }
            });
            return false;
        }
        // Transport tags are checked before parsing, and an empty body counts as a network failure
        // too.
        if (tag == HttpApi.TAG_NET_ERR || tag == HttpApi.TAG_REQ_ERR || TextUtils.isEmpty(result)) {
            showFailed("网络连接失败，请稍后重试");
            return false;
        }
        try {
            JSONObject jo = new JSONObject(result);
            // Only status exactly "success" passes; e.g. {"status":"fail","message":"x"} toasts x,
            // and a missing message falls back to the generic failure text.
            if (!"success".equals(jo.optString("status"))) {
                showFailed(jo.optString("message", "请求失败"));
                return false;
            }
        } catch (JSONException e) {
            showFailed("数据解析失败");
            return false;
        }
        return true;
    }

    private void showFailed(final String msg) {
        // Posted to the main thread because dialogs and toasts are touched there; the loading
        // dialog closes first, and the toast is dropped if the page is finishing.
        mCommonHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCommonLoadDialog.isShowing()) {
                    mCommonLoadDialog.dismiss();
                }
                if (!isFinishing()) {
                    CommonDialog.showToast(BaseActivity.this, false, msg);
                }
            }
        });
    }

    /**
     * 标题栏的标题，返回键关闭页面
     */
    public void setTitle(String title) {
        // Both views are optional, and findViewById finds them only after setContentView, so a
        // call before that or on a layout without them changes nothing.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
        View iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
