/*
 * One screen with three modes picked from intent extras in onCreate: first setup of a security
 * question and answer with a password, reset of them with the current password, or answering a
 * stored question to start a password reset. initView and onClick branch on the same extras, and
 * isForget is checked before newPassword. The two saving modes call
 * HttpApi.SetMemderSefeInformation with this activity as callback. The reply is parsed in
 * httpResultCallBack, posted through mCommonHandler and acted on in messageCallBack. The answer
 * mode stays local and waits on PhoneAttestationActivity through onActivityResult.
 */
package com.welleto.activity.safesetup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.widget.CommonDialog;

/**
 * 密保问题，三种用法：
 * 1. 带 "strPassword"（确认手势密码后）：设置密保问题和答案，连同安全密码和本机设备号一起保存，
 * 以 DESCRODE_OK3 把安全密码放在 "date" 里交回；
 * 2. 带 "NewPassword"（安全密码设置页）：凭当前安全密码重置密保问题；
 * 3. 带 "question"、"answer"（忘记密码）：回答密保问题，答对后到手机验证重置安全密码。
 */
public class SetUpPpreventActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * Result codes: OK2 is the code onActivityResult expects back from phone verification; OK3 is
     * set as this screen's own result when first setup succeeds.
     */
    private static final int DESCRODE_OK2 = 2017916;
    private static final int DESCRODE_OK3 = 2017917;

    private EditText edt_question;
    private EditText edt_answer;

    private String strPassword;
    private String newPassword;
    private String question;
    private String answer;
    private PublishBean publishBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up_pprevent);
        isResume = false;
        // Any of these extras may be null; the mode follows only from which of them are empty.
        strPassword = getIntent().getStringExtra("strPassword");
        newPassword = getIntent().getStringExtra("NewPassword");
        question = getIntent().getStringExtra("question");
        answer = getIntent().getStringExtra("answer");
        initView();
    }

    private void initView() {
        edt_question = (EditText) findViewById(R.id.edt_question);
        edt_answer = (EditText) findViewById(R.id.edt_answer);
        Button bt_ok = (Button) findViewById(R.id.bt_pprevent_ok);
        bt_ok.setOnClickListener(this);
        if (isForget()) {
            setTitle("重置安全密码（1/2）");
            edt_question.setText(question);
            // In the answer mode the question comes from the caller and is locked, so only the
            // answer is typed.
            edt_question.setEnabled(false);
            bt_ok.setText("下一步");
        } else if (!TextUtils.isEmpty(newPassword)) {
            setTitle("重置密保问题");
        } else {
            setTitle("设置密保问题");
        }
    }

    /**
     * True only when both password extras are empty and a question was passed. Example:
     * strPassword empty, NewPassword empty and question set gives true; if strPassword is also set
     * it gives false, and the screen saves instead.
     */
    private boolean isForget() {
        return TextUtils.isEmpty(strPassword) && TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(question);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pprevent_ok:
                String q = edt_question.getText().toString().trim();
                String a = edt_answer.getText().toString().trim();
                if (TextUtils.isEmpty(q)) {
                    CommonDialog.showToast(this, false, "请输入密保问题");
                } else if (TextUtils.isEmpty(a)) {
                    CommonDialog.showToast(this, false, "请输入密保答案");
                } else if (isForget()) {
                    // The typed answer is trimmed but compared case-sensitively with the passed
                    // answer; on a match both question and answer go on to phone verification
                    // under request code 1.
                    if (a.equals(answer)) {
                        startActivityForResult(new Intent(this, PhoneAttestationActivity.class)
                                .putExtra("question", question).putExtra("answer", answer), 1);
                    } else {
                        CommonDialog.showToast(this, false, "密保答案错误");
                    }
                } else if (!TextUtils.isEmpty(newPassword)) {
                    mCommonLoadDialog.show();
                    // Reset mode sends only the current password with the new question and answer;
                    // the device id and first-setup password slots stay null.
                    HttpApi.getInstance().SetMemderSefeInformation(this, q, a, null, null, newPassword, null);
                } else {
                    mCommonLoadDialog.show();
                    // First setup binds this device's id together with the security password.
                    HttpApi.getInstance().SetMemderSefeInformation(this, q, a, readDeviceId(), strPassword, null, null);
                }
                break;
        }
    }

    /**
     * 本机设备号，绑定为常用手机（和控车页比对的是同一个号）；没有读取手机状态的权限或读不到时用设备标识
     */
    @SuppressWarnings("MissingPermission")
    private String readDeviceId() {
        // Uses the telephony device id when the permission is granted, and falls back to
        // BaseApplication.getAndroidId() when the permission is missing, the service is null, the
        // call throws SecurityException or the id comes back empty.
        String deviceId = null;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                deviceId = tm == null ? null : tm.getDeviceId();
            } catch (SecurityException e) {
                deviceId = null;
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = BaseApplication.getAndroidId();
        }
        return deviceId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 手机验证后安全密码已重置
        if (requestCode == 1 && resultCode == DESCRODE_OK2) {
            finish();
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // checkResult filters failed replies first; the parsed bean is kept in a field and only
        // the tag is posted to messageCallBack.
        if (checkResult(tag, result)) {
            if (tag == HttpApi.SET_MEMDER_SEFE_INFORMATION) {
                publishBean = new Gson().fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // publishBean is set only after a parsed reply, so a message that arrives without one is
        // ignored.
        if (msg.what == HttpApi.SET_MEMDER_SEFE_INFORMATION && publishBean != null) {
            CommonDialog.showToast(this, true, publishBean.getMessage());
            // Success is found by exact comparison of the server message text; any other text
            // leaves the screen open after the toast.
            if ("成功！".equals(publishBean.getMessage())) {
                // Only first setup returns the password, under key "date" with DESCRODE_OK3; reset
                // mode just finishes with no result set.
                if (!TextUtils.isEmpty(strPassword)) {
                    Intent intent = new Intent();
                    intent.putExtra("date", strPassword);
                    setResult(DESCRODE_OK3, intent);
                }
                finish();
            }
        }
    }
}
