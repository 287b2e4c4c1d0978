/*
 * Waits half a second after each resume, then routes by stored login state: without an appSid it
 * opens LoginActivity. With an appSid it looks for the PsdBean whose dId matches the stored
 * account. A match with no_off equal to 1 goes through TestSelfPsdActivity unless type already
 * holds "第一次"; every other case goes to the home screen. Each branch finishes the splash.
 */
package com.welleto.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welleto.activity.accounts.LoginActivity;
import com.welleto.activity.home.TestSelfPsdActivity;
import com.welleto.base.BaseActivity;
import com.welleto.bean.PsdBean;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.StatusBarUtil;
import com.welleto.utils.VerifyUtils;

import java.util.List;

/**
 * 启动页，根据登录状态和密码设置跳转
 */

public class SplashActivity extends BaseActivity {
    /**
     * 登录失效广播
     */
    public static final String ACTION_LOGIN_INVALID = "ACTION_LOGIN_INVALID";
    /**
     * onActivityResult sets this to "第一次", and the delayed routing in onResume reads it; the
     * branch that uses it clears it afterwards.
     */
    private String type = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPSettings.put("NOseletest", 2);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.img_bg));
        isResume = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The 500 ms delay is posted on every resume. The Handler is created on the main thread,
        // so the routing runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!VerifyUtils.isNull(SPAccounts.getString("appSid", ""))) {
                    List<PsdBean> psdBeens = SPSettings.getpsdList("psdnooff");
                    boolean found = false;
                    // A null or empty list skips the loop, and with found still false the code
                    // falls through to the home screen.
                    if (psdBeens != null && psdBeens.size() > 0) {
                        for (int i = 0; i < psdBeens.size(); i++) {
                            PsdBean psdBean = psdBeens.get(i);
                            if (psdBean.getdId().equals(SPSettings.getString("accounts", ""))) {
                                found = true;
                                if (psdBean.getNo_off() == 1) {
                                    if (!TextUtils.isEmpty(type) && "第一次".equals(type)) {
                                        startActivity(new Intent(SplashActivity.this, HomeFragment.class));
                                        finish();
                                        type = null;
                                    } else {
                                        // Request code 1 matches the case that onActivityResult
                                        // handles, and the "第一次" type is passed to
                                        // TestSelfPsdActivity.
                                        startActivityForResult(new Intent(SplashActivity.this, TestSelfPsdActivity
                                                .class).putExtra("type", "第一次"), 1);
                                        finish();
                                    }
                                } else {
                                    startActivity(new Intent(SplashActivity.this, HomeFragment.class));
                                    finish();
                                }
                            }
                        }
                    }
                    if (!found) {
                        startActivity(new Intent(SplashActivity.this, HomeFragment.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Request code 1 records the type and goes home whatever the resultCode is; other
                // request codes are ignored.
                type = "第一次";
                startActivity(new Intent(SplashActivity.this, HomeFragment.class));
                finish();
                break;
        }
    }
}
