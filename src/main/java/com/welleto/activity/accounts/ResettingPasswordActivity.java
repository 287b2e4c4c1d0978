/*
 * Sets a new password for the phone number passed in the Intent extra "mCellPhone". onClick checks
 * that the password is 6 to 16 characters and that both fields match, then calls findPassword. On
 * success messageCallBack returns the phone number and the new password in the launching Intent
 * with RESULT_OK. It uses the same extra keys as registration.
 */
package com.welleto.activity.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.widget.CommonDialog;

/**
 * 重设密码：忘记密码验证手机后设置新密码，把账号和新密码交回
 */
public class ResettingPasswordActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private String mCellPhone, mPassword;
    private EditText et_password, et_confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetting_password);
        isResume = false;
        mCellPhone = getIntent().getStringExtra("mCellPhone");
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm = (EditText) findViewById(R.id.et_confirm);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        setTitle("重设密码");
    }

    @Override
    public void onClick(View v) {
        // mPassword is captured at click time so that messageCallBack returns exactly the password
        // that was sent.
        mPassword = et_password.getText().toString();
        // Length is checked before the match, so a short password gets the length message even
        // when both fields agree; e.g. "12345" typed twice is rejected for length.
        if (mPassword.length() < 6 || mPassword.length() > 16) {
            CommonDialog.showToast(this, false, "设置密码字数请在6—16之间");
        } else if (!mPassword.equals(et_confirm.getText().toString())) {
            CommonDialog.showToast(this, false, "两次输入的密码不一致");
        } else {
            mCommonLoadDialog.show();
            HttpApi.getInstance().findPassword(this, mCellPhone, mPassword);
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Every successful response is forwarded by its tag, but messageCallBack acts only on
        // TAG_FIND_PASSWORD.
        if (checkResult(tag, result)) {
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.TAG_FIND_PASSWORD) {
            Intent intent = getIntent();
            intent.putExtra(ForgetPasswordActivity.EXTRA_ACCOUNTS, mCellPhone);
            intent.putExtra(ForgetPasswordActivity.EXTRA_PASSOWRD, mPassword);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
