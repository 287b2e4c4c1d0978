/*
 * Changes the login password using three text fields that hold the old, the new and the repeated
 * new password, each paired with a checkbox through VerifyUtils.initChea. Tapping the button runs
 * initVerify, and a request with the stored account and the new password is sent only if every
 * check passes. httpResultCallBack parses the reply into publishBean and hands it through
 * mCommonHandler to messageCallBack. messageCallBack shows the server message and, on success,
 * saves the new password locally and logs the user out.
 */
package com.welleto.activity.safesetup;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

public class ReviseNserPasswordActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private EditText mEdt1;
    private EditText mEdt2;
    private EditText mEdt3;

    private CheckBox mIage1;

    private CheckBox mIage2;
    private CheckBox mIage3;
    private Button mBut;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nser_password_revise);
        initView();
    }

    private void initView() {
        setTitle("修改密码");
        mEdt1 = (EditText) findViewById(R.id.edt_xg_password);
        mEdt2 = (EditText) findViewById(R.id.edt_xd_password);
        mEdt3 = (EditText) findViewById(R.id.edt_xd2_password);

        mIage1 = (CheckBox) findViewById(R.id.img_j_password);
        mIage2 = (CheckBox) findViewById(R.id.img_xd_password);
        mIage3 = (CheckBox) findViewById(R.id.img_xd2_password);
        mBut = (Button) findViewById(R.id.bt_xg_password);

        mIage2.setOnClickListener(this);
        mIage1.setOnClickListener(this);
        mIage3.setOnClickListener(this);
        mBut.setOnClickListener(this);

        VerifyUtils.initChea(mEdt1,mIage1);
        VerifyUtils.initChea(mEdt2,mIage2);
        VerifyUtils.initChea(mEdt3,mIage3);
    }


    @Override
    public void onClick(View v) {
        // Only the submit button has a case; the checkbox clicks also arrive here but match
        // nothing.
        switch (v.getId()) {
            case R.id.bt_xg_password:
                if (initVerify()) {
                    mCommonLoadDialog.show();
                    // The account comes from SPSettings and defaults to an empty string; the new
                    // password is re-read and trimmed exactly as initVerify did.
                    HttpApi.getInstance().findPassword(this, SPSettings.getString("accounts", ""), mEdt2.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast and returns
     * false; fields are trimmed first, so "  abcdef  " counts as six characters and passes the
     * length rule, while "abc12" fails it.
     */
    private boolean initVerify() {
        boolean valid = false;
        String oldPwd, newPwd, confirmPwd;
        oldPwd = mEdt1.getText().toString().trim();
        newPwd = mEdt2.getText().toString().trim();
        confirmPwd = mEdt3.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            CommonDialog.showToast(ReviseNserPasswordActivity.this,false,"原密码不可以为空");

        } else if (!oldPwd.equals(SPSettings.getString("password", ""))) {
            CommonDialog.showToast(ReviseNserPasswordActivity.this,false,"原密码不正确");

        } else if (TextUtils.isEmpty(newPwd)) {
            CommonDialog.showToast(ReviseNserPasswordActivity.this,false,"新密码不可以为空");

        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            CommonDialog.showToast(ReviseNserPasswordActivity.this,false,"设置密码字数请在6—16之间");

        } else if (TextUtils.isEmpty(confirmPwd)) {
            CommonDialog.showToast(ReviseNserPasswordActivity.this,false,"确定密码不可以为空");

        } else if (!newPwd.equals(confirmPwd)) {
            CommonDialog.showToast(ReviseNserPasswordActivity.this,false,"新密码俩次输入不一致");

        } else {
            valid = true;
        }

        return valid;
    }

    private PublishBean publishBean;

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == HttpApi.TAG_FIND_PASSWORD) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);

                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.TAG_FIND_PASSWORD && publishBean != null) {
            CommonDialog.showToast(ReviseNserPasswordActivity.this, false, publishBean.getMessage());

            if ("成功！".equals(publishBean.getMessage())) {
                // Saving the new value keeps the local old-password check in initVerify in step
                // with the server before logging out.
                SPSettings.put("password", mEdt2.getText().toString().trim());
                BaseApplication.logout(this);
            }
        }
    }
}
