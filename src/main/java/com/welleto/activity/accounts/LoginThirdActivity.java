/*
 * Binds a QQ or WeChat identity to a phone account and logs the user in. onCreate reads the
 * third-party id, type, nickname and avatar URL from the launching Intent. onClick checks that
 * both fields are filled, then sends bindThirdLogin with the device's Android id. On success
 * httpResultCallBack stores the login info and the phone number and passes the tag to
 * mCommonHandler. messageCallBack then returns RESULT_OK and closes the screen.
 */
package com.welleto.activity.accounts;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.LoginBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

/**
 * 第三方登录绑定：QQ、微信账号首次登录时绑定到手机账号，绑定后即登录
 */
public class LoginThirdActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * mCellPhone is kept in a field because httpResultCallBack saves it as the remembered account
     * after the request returns, so it must hold the number that was actually sent.
     */
    private String mThirdpartyId, mThirdpartyType, mCellPhone;
    private EditText et_cellPhone, et_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_third);
        isResume = false;
        mThirdpartyId = getIntent().getStringExtra("thirdpartyId");
        mThirdpartyType = getIntent().getStringExtra("thirdpartyType");
        String header = getIntent().getStringExtra("thirdpartyHeader");
        ((TextView) findViewById(R.id.tv_nickName)).setText(getIntent().getStringExtra("thirdpartyNickname"));
        ImageView iv_header = (ImageView) findViewById(R.id.iv_header);
        // The avatar is loaded only when the Intent carries a non-empty URL; otherwise the image
        // view is left as the layout defines it.
        if (!VerifyUtils.isNull(header)) {
            Picasso.with(this).load(header).placeholder(R.mipmap.ic_default_header).into(iv_header);
        }
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.bt_bind).setOnClickListener(this);
        setTitle("绑定手机账号");
    }

    @Override
    public void onClick(View v) {
        mCellPhone = et_cellPhone.getText().toString();
        String password = et_password.getText().toString();
        // Only emptiness is checked for both fields here; the phone format and password length are
        // not tested.
        if (VerifyUtils.isNull(mCellPhone)) {
            CommonDialog.showToast(this, false, "请输入手机号");
        } else if (VerifyUtils.isNull(password)) {
            CommonDialog.showToast(this, false, "请输入密码");
        } else {
            mCommonLoadDialog.show();
            HttpApi.getInstance().bindThirdLogin(this, mThirdpartyId, mThirdpartyType, mCellPhone, password,
                    BaseApplication.getAndroidId());
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Only a successful bind response is parsed as LoginBean and persisted, and this is done
        // before the handler is notified.
        if (checkResult(tag, result) && tag == HttpApi.TAG_BIND_THIRD_LOGIN) {
            SPAccounts.putLoginInfo(GsonUtils.jsonToBean(result, LoginBean.class));
            SPSettings.put("accounts", mCellPhone);
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.TAG_BIND_THIRD_LOGIN) {
            // RESULT_OK tells the caller that the bind succeeded and the login info is already
            // stored.
            setResult(RESULT_OK);
            finish();
        }
    }
}
