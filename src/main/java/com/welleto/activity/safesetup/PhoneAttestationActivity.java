/*
 * Second step of resetting the safety password. On open, it asks the server to text a verification
 * code to the stored account number, and the code from the reply is kept in verifyCode. Submit
 * compares the typed code with it on the device. On a match it opens ReviseEntryPasswordActivity
 * with request code 1. When that screen returns DESCRODE_OK2 with data, its "date" extra is passed
 * back to this screen's caller and the screen closes.
 */
package com.welleto.activity.safesetup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.bean.ResultBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.GsonUtils;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.CountDownButton;

/**
 * 手机验证
 */

public class PhoneAttestationActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private TextView mtv;
    private EditText mEdt;
    private CountDownButton mCDB;
    private Button mButton;
    /**
     * Must equal DESCRODE_OK2 in ReviseEntryPasswordActivity, which sets this code after its
     * request-code-2 flow; otherwise the relay in onActivityResult never fires.
     */
    private static final int DESCRODE_OK2 = 2017916;
    /**
     * Stays null until the first server reply is handled, so any submit before then is rejected.
     */
    private String verifyCode;
    private String question;
    private String answer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_attestation);
        isResume = false;
        question = getIntent().getStringExtra("question");
        answer = getIntent().getStringExtra("answer");
        initView();
        initDate();
    }

    /**
     * Also serves as the resend handler, so each call restarts the button countdown, shows the
     * loading dialog and requests a new code.
     */
    private void initDate() {
        mCDB.setCountDown(60);
        mCommonLoadDialog.show();
        // The account stored under "accounts" is used as the phone number, the same value shown in
        // the text at the top of the screen; it is empty if nothing is stored.
        HttpApi.getInstance().getVerifyCode(SPSettings.getString("accounts", ""), PhoneAttestationActivity.this);

    }

    private void initView() {
        setTitle("重置安全密码（2/2）");
        mtv = (TextView) findViewById(R.id.tv_phone_name);
        mEdt = (EditText) findViewById(R.id.edt_phone_news);
        mCDB = (CountDownButton) findViewById(R.id.bt_phone_new);
        mButton = (Button) findViewById(R.id.bt_phone_tj);
        mCDB.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mtv.setText("我们已经向您的手机：" + SPSettings.getString("accounts", "") + ",发送了一条验证短信");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_phone_new:
                initDate();
                break;
            case R.id.bt_phone_tj:
                if (init()) {
                    // The key "Newanswer" makes ReviseEntryPasswordActivity take its newanswer
                    // branch, which uses request code 2 and returns DESCRODE_OK2.
                    startActivityForResult(new Intent(PhoneAttestationActivity.this, ReviseEntryPasswordActivity.class).putExtra("Newanswer", answer), 1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a null Intent, leaves this screen open so the user can submit
        // again.
        if (requestCode == 1 && resultCode == DESCRODE_OK2 && data != null) {
            String date = data.getExtras().getString("date");//得到新Activity 关闭后返回的数据
            Intent intent = new Intent();
            intent.putExtra("date", date);
            setResult(DESCRODE_OK2, intent);
            finish();
        }
    }

    private boolean init() {
        boolean is = false;
        // The input is trimmed before both the empty check and the comparison, so surrounding
        // spaces never cause a mismatch.
        if (TextUtils.isEmpty(mEdt.getText().toString().trim())) {
            CommonDialog.showToast(PhoneAttestationActivity.this, false, "验证码为空");
        } else {
            // 验证码尚未从服务器返回时视为输入有误
            if (verifyCode != null && verifyCode.equals(mEdt.getText().toString().trim())) {
                is = true;
            } else {
                CommonDialog.showToast(PhoneAttestationActivity.this, false, "验证码输入有误");
            }
        }
        return is;
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == HttpApi.TAG_GET_VERIFY_CODE) {
                ResultBean resultBean = GsonUtils.jsonToResultBean(result);
                // The result field of the reply is taken as the expected code; a later reply
                // overwrites an earlier one, so only the latest code is accepted.
                verifyCode = resultBean.getResult();
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            // Nothing runs here; the code was already stored by httpResultCallBack, and the dialog
            // was dismissed there.
            case HttpApi.TAG_GET_VERIFY_CODE:

                break;
        }
    }
}
