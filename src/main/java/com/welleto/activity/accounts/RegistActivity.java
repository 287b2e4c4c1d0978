/*
 * Registers an account in three server round trips. Tapping the get button checks the phone number
 * and calls verifyCellPhone. When that succeeds, messageCallBack at once requests getVerifyCode,
 * keeps the returned code in mVerifyCode and starts a 30-second countdown. Tapping register
 * compares the typed code with mVerifyCode on the device, checks the password length and calls
 * regist. On success the phone number and password go back in the launching Intent with RESULT_OK.
 */
package com.welleto.activity.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.welleto.base.BaseActivity;
import com.welleto.bean.ResultBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.CountDownButton;

/**
 * 注册页：手机号收验证码后设置密码，注册成功把账号密码交回登录页
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * mVerifyCode stays null until a code request succeeds, so the equals check in regist fails
     * and shows the wrong-code toast until a code has been sent.
     */
    private String mVerifyCode, mCellPhone, mPassword;
    private EditText et_cellPhone, et_verifyCode, et_password;
    private CountDownButton bt_get;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        isResume = false;
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_get = (CountDownButton) findViewById(R.id.bt_get);
        bt_get.setOnClickListener(this);
        findViewById(R.id.bt_regist).setOnClickListener(this);
        setTitle("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get:
                // An empty field gets its own message before the format check, so the user sees
                // "enter phone" rather than "format error".
                String cellPhone = et_cellPhone.getText().toString();
                if (VerifyUtils.isNull(cellPhone)) {
                    CommonDialog.showToast(this, false, "请输入手机号");
                } else if (!VerifyUtils.isCellPhone(cellPhone)) {
                    CommonDialog.showToast(this, false, "手机号格式错误");
                } else {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().verifyCellPhone(cellPhone, this);
                }
                break;
            case R.id.bt_regist:
                regist();
                break;
        }
    }

    private void regist() {
        mCellPhone = et_cellPhone.getText().toString();
        mPassword = et_password.getText().toString();
        String verifyCode = et_verifyCode.getText().toString();
        if (!VerifyUtils.isCellPhone(mCellPhone)) {
            CommonDialog.showToast(this, false, "手机号格式错误");
        } else if (VerifyUtils.isNull(verifyCode)) {
            CommonDialog.showToast(this, false, "请输入验证码");
        } else if (!verifyCode.equals(mVerifyCode)) {
            CommonDialog.showToast(this, false, "验证码错误");
        } else if (mPassword.length() < 6 || mPassword.length() > 16) {
            CommonDialog.showToast(this, false, "设置密码字数请在6—16之间");
        } else {
            mCommonLoadDialog.show();
            HttpApi.getInstance().regist(mCellPhone, mPassword, this);
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            // Only the verify-code response carries data worth keeping; its result string is the
            // code the user must type. Every other successful tag is forwarded without parsing.
            if (tag == HttpApi.TAG_GET_VERIFY_CODE) {
                ResultBean resultBean = GsonUtils.jsonToResultBean(result);
                mVerifyCode = resultBean.getResult();
            }
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_VERIFY_CELL_PHONE:
                mCommonLoadDialog.show();
                // The number is read again from the field rather than reused from the click, so
                // the code is requested for whatever the field holds when verifyCellPhone returns.
                HttpApi.getInstance().getVerifyCode(et_cellPhone.getText().toString(), this);
                break;
            case HttpApi.TAG_GET_VERIFY_CODE:
                CommonDialog.showToast(this, true, "发送成功");
                // The countdown starts only after the send succeeds, so a failed request starts no
                // countdown.
                bt_get.setCountDown(30);
                break;
            case HttpApi.TAG_REGIST:
                // The launching Intent is reused as the result, carrying the account and password
                // under the ForgetPasswordActivity extra keys that the caller reads.
                Intent intent = getIntent();
                intent.putExtra(ForgetPasswordActivity.EXTRA_ACCOUNTS, mCellPhone);
                intent.putExtra(ForgetPasswordActivity.EXTRA_PASSOWRD, mPassword);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
