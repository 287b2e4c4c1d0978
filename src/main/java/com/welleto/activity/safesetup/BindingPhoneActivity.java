/*
 * Shows a "bind phone" or a "reset phone" screen, depending on whether a "strPassword" extra
 * arrived. With a password, the button sends this phone's device id and that password through
 * HttpApi. The reply comes back in httpResultCallBack, is parsed into publishBean, and is passed
 * on through mCommonHandler, so messageCallBack can show the server's message and close the
 * screen. Without a password, the button goes to ReviseEntryPasswordActivity so a gesture password
 * is set first.
 */
package com.welleto.activity.safesetup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.widget.CommonDialog;

/**
 * 绑定手机设置
 */

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private TextView mTvIntro;
    private Button mBut;
    private String  strPassword;
    private String carcontrol;
    /**
     * Written in httpResultCallBack and read later in messageCallBack; the handler message carries
     * only the tag, so this field carries the parsed reply between the two.
     */
    private PublishBean publishBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        // Must run before the branch below, which writes to mTvIntro and mBut.
        initView();
        strPassword = getIntent().getStringExtra("strPassword");
        carcontrol = getIntent().getStringExtra("carcontrol");
        // A missing or empty extra means binding mode; any password means reset mode.
        if (TextUtils.isEmpty(strPassword)) {
            setTitle("绑定手机设置");
            mBut.setText("确定绑定");
            mTvIntro.setText("开启绑定手机设置，你将在登录账号后只能通过绑定的指定手机才能显示“隐私设置”菜单,在未绑定手机前所有手机登录账号均可使用该隐私设置功能。");
        } else {
            setTitle("重置手机设置");
            mBut.setText("确定重置");
            mTvIntro.setText("1.重置绑定手机只能通过绑定的指定手机才能显示“隐私设置”菜单;\n" +
                    "2.如有控制功能的车型，在重置操作后将只能通过该手机才能进行命令下发控制操作。");
        }
    }

    private void initView() {
        mTvIntro = (TextView) findViewById(R.id.tv_binding_jies);
        mBut = (Button) findViewById(R.id.bt_binding);
        mBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_binding:
                // Same test as in onCreate, so the action always matches the title and button text
                // shown.
                if (!TextUtils.isEmpty(strPassword)) {
                    String DEVICE_ID = BaseApplication.getPhoneDeviceId();
                    mCommonLoadDialog.show();
                    // Only the device id and the gesture password are passed; every other argument
                    // of the call is null.
                    HttpApi.getInstance().SetMemderSefeInformation(BindingPhoneActivity.this, null, null, DEVICE_ID, null, strPassword, null);
                } else {
                    // The non-empty "carcontrol" extra makes ReviseEntryPasswordActivity finish
                    // after setup instead of opening SafePasswordSetUpActivity; finish() keeps
                    // this screen off the back stack.
                    startActivity(new Intent(BindingPhoneActivity.this, ReviseEntryPasswordActivity.class).putExtra("carcontrol", "车"));
                    finish();
                }
                break;
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == HttpApi.SET_MEMDER_SEFE_INFORMATION) {
                Gson gson = new Gson();
                // Gson returns null for an empty body, which messageCallBack checks for.
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.SET_MEMDER_SEFE_INFORMATION:
                // If the reply parsed to null, nothing is shown and the screen stays open.
                if (publishBean != null) {
                    CommonDialog.showToast(BindingPhoneActivity.this, true, publishBean.getMessage());
                    finish();
                }
                break;
        }
    }
}
