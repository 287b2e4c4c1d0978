/*
 * Lets a user who forgot the password prove they own a phone number, then hands off to
 * ResettingPasswordActivity. The get button first asks the server whether the number exists, and
 * only a non-success status goes on to request a code. httpResultCallBack parses each response,
 * keeps its result field in mVerifyCode, and posts its status with the request tag to
 * messageCallBack. The confirm button checks the typed code against mVerifyCode on the device. The
 * account and password returned by the reset screen are passed back to this activity's caller.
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
 * 找回密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * LoginActivity reads these same literals, "accounts" and "passowrd", for both the register
     * and find-password results, so changing either value breaks that hand-off.
     */
    public static final String EXTRA_ACCOUNTS = "accounts";
    public static final String EXTRA_PASSOWRD = "passowrd";
    /**
     * mVerifyCode holds the result field of the most recent server response of any tag, and
     * findPassword compares the typed code against it.
     */
    private String mPassword, mVerifyCode, mCellPhone;
    private EditText et_cellPhone, et_verifyCode;
    private CountDownButton bt_get;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        isResume = false;
        init();
    }

    private void init() {
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        bt_get = (CountDownButton) findViewById(R.id.bt_get);
        bt_get.setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        setTitle("忘记密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                findPassword();
                break;
            case R.id.bt_get:
                verifyCellPhone();
                break;
        }
    }

    /**
     * After the local empty and format checks pass, this asks the server whether the number
     * exists. The reply comes back through httpResultCallBack and is acted on in messageCallBack.
     */
    public void verifyCellPhone() {
        String cellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(cellPhone))
            CommonDialog.showToast(this, false, "请输入手机号");
        else if (!VerifyUtils.isCellPhone(cellPhone)) {
            CommonDialog.showToast(this, false, "手机号格式错误");
        } else {
            mCommonLoadDialog.show();
            HttpApi.getInstance().verifyCellPhone(cellPhone, this);
        }
    }
    public void findPassword(){
        mCellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(mCellPhone))
            CommonDialog.showToast(this, false, "请输入手机号");
        else if (!VerifyUtils.isCellPhone(mCellPhone))
            CommonDialog.showToast(this, false, "手机号格式错误");
        else {
            // Until a response has set mVerifyCode it is null, so equals returns false and the
            // user sees the wrong-code message.
            String verifyCode = et_verifyCode.getText().toString();
            if (VerifyUtils.isNull(verifyCode))
                CommonDialog.showToast(this, false, "请输入验证码");
            else if(!verifyCode.equals(mVerifyCode))
                CommonDialog.showToast(this, false, "验证码错误");
            else{
                // Request code 1 is the value matched in onActivityResult. The reset screen
                // receives the number under the key "mCellPhone".
                startActivityForResult(new Intent(this,ResettingPasswordActivity.class)
                        .putExtra("mCellPhone",mCellPhone),1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity's own launching intent is reused as the result. Any other outcome,
        // including a null data intent, leaves this screen open.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null){
            Intent intent = getIntent();
            intent.putExtra(EXTRA_ACCOUNTS,data.getStringExtra(EXTRA_ACCOUNTS));
            intent.putExtra(EXTRA_PASSOWRD,data.getStringExtra(EXTRA_PASSOWRD));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void getVerifyCode(){
        String cellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(cellPhone))
            CommonDialog.showToast(this, false, "请输入手机号");
        else if (!VerifyUtils.isCellPhone(cellPhone))
            CommonDialog.showToast(this, false, "手机号格式错误");
        else{
            mCommonLoadDialog.show();
            HttpApi.getInstance().getVerifyCodeFind(cellPhone,this);
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // The status string rides in msg.obj with the tag as msg.what, which is what
        // messageCallBack switches on.
        ResultBean resultBean = GsonUtils.jsonToResultBean(result);
        mVerifyCode = resultBean.getResult();
        mCommonHandler.obtainMessage(tag,resultBean.getStatus()).sendToTarget();
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what){
            case HttpApi.TAG_VERIFY_CELL_PHONE:
                // A "success" status from the existence check is read as the number not being
                // registered.
                if("success".equals(msg.obj))
                    CommonDialog.showToast(this,false,"手机号未注册");
                else{
                    getVerifyCode();
                }
                break;
            case HttpApi.TAG_GET_VERIFY_CODE_FIND:
                if("success".equals(msg.obj)){
                    CommonDialog.showToast(ForgetPasswordActivity.this,true,"发送成功");
                    et_cellPhone.setEnabled(false);
                    // Locking the phone field keeps the number from being edited after the code is
                    // sent to it. The button then counts down 30 before it can request again.
                    bt_get.setCountDown(30);
                }
                else{
                    CommonDialog.showToast(this,false,"验证码申请次数过多，请明天再试");
                }

                break;
        }
    }
}
