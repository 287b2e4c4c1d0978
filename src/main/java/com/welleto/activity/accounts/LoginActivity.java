/*
 * Signs the user in by phone and password, or through QQ or WeChat, then logs into the IM service
 * and opens HomeFragment. httpResultCallBack parses and stores each network reply and posts its
 * tag to mCommonHandler. messageCallBack then starts the next request or screen for that tag. The
 * third-party paths fill mOpenID, mType, mHeader and mNickName across several callbacks before
 * checkThirdLogin runs. Its reply's appSid decides whether the user goes straight in or through
 * LoginThirdActivity. The account and password saved after a successful password login prefill the
 * form the next time this screen opens.
 */
package com.welleto.activity.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.LoginBean;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.net.ThirdPartyApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.LogUtils;
import com.welleto.utils.StatusBarUtil;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.taobao.openimui.sample.NotificationInitSampleHelper;
import com.taobao.openimui.sample.UserProfileSampleHelper;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OkHttpWrapper.HttpResultCallBack {

    private String mCellPhone, mPassword, mToken, mOpenID, mType, mHeader, mNickName;
    /**
     * These codes tell the results apart in onActivityResult. Any other request code, such as
     * QQ's, falls to the default branch.
     */
    private final int REQUEST_REGIST = 100,REQUEST_FIND_PASSWORD =200,REQUEST_LOGIN_THIRDS = 300 ;
    private Button bt_login;
    private EditText et_cellPhone, et_password;
    private TextView tv_forget, tv_regist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        isResume = false;
        SPSettings.put("NOseletest",2);
        init();
        //注册
        IntentFilter filter = new IntentFilter("ACTION_WXLOGIN_SUCCESS");
        // The receiver only gets the WeChat authorization code while this activity lives, since
        // onDestroy unregisters it.
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void init() {
        bt_login = (Button) findViewById(R.id.bt_login);
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_regist = (TextView) findViewById(R.id.tv_regist);

        bt_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_regist.setOnClickListener(this);

        findViewById(R.id.img_wx).setOnClickListener(this);
        findViewById(R.id.img_qq).setOnClickListener(this);

        ((CheckBox) findViewById(R.id.cb_look)).setOnCheckedChangeListener(this);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this,findViewById(R.id.llt_bg));
        StatusBarUtil.darkMode(this);
        // Opening the login screen ends the analytics profile. A successful password login starts
        // it again with onProfileSignIn using the phone number.
        MobclickAgent.onProfileSignOff();


        // These values are written only after a successful password login. The third-party path
        // saves just "accounts", so it leaves the saved password unchanged.
        mCellPhone = SPSettings.getString("accounts","");
        et_cellPhone.setText(mCellPhone);
        et_cellPhone.setSelection(mCellPhone.length());

        mPassword = SPSettings.getString("password","");
        et_password.setText(mPassword);
        et_password.setSelection(mPassword.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist:
                startActivityForResult(new Intent(this, RegistActivity.class), REQUEST_REGIST);
                break;
            case R.id.tv_forget:
                startActivityForResult(new Intent(this, ForgetPasswordActivity.class), REQUEST_FIND_PASSWORD);
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.img_qq:
                ThirdPartyApi.qqLogin(this, "all", mQqLoginListener);
                break;
            case R.id.img_wx:
                ThirdPartyApi.wxLogin("snsapi_userinfo", "snsapi_userinfo");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The cursor is put back at the end after the visibility switch.
        et_password.setSelection(et_password.getText().length());

    }

    private void login() {
        mCellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(mCellPhone)) {
            CommonDialog.showToast(this, false, "请输入手机号");
        } else {
            mPassword = et_password.getText().toString();
            if(VerifyUtils.isNull(mPassword))
                CommonDialog.showToast(this,false,"请输入密码");
            else{
                mCommonLoadDialog.show();
                // The push service device id is sent along with the credentials. The reply arrives
                // in httpResultCallBack under TAG_LOGIN.
                HttpApi.getInstance().login(mCellPhone, mPassword, PushServiceFactory.getCloudPushService().getDeviceId(), this);
            }
        }

    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // The two WeChat tags are parsed as plain JSON, without checkResult. A parse failure on
        // the token reply shows a toast and ends the chain, while one on the user-info reply ends
        // it silently.
        if (tag == HttpApi.TAG_GET_WX_LOGIN_RESULT) {
            try {
                JSONObject jo = new JSONObject(result);
                mToken = jo.getString("access_token");
                mOpenID = jo.getString("openid");
                mType = "wx";
                // The token and openid must be stored before this message, because messageCallBack
                // uses them to request the user info.
                mCommonHandler.sendEmptyMessage(tag);
            } catch (JSONException e) {
                e.printStackTrace();
                CommonDialog.showToast(this, false, "微信登录失败");
            }
        } else if (tag == HttpApi.TAG_GET_WX_USER_INFO) {
            try {
                JSONObject jo = new JSONObject(result);
                mHeader = jo.optString("headimgurl");
                mNickName = jo.optString("nickname");
                mCommonHandler.sendEmptyMessage(tag);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (checkResult(tag, result)) {
            switch (tag) {
                case HttpApi.TAG_LOGIN:

                    MobclickAgent.onProfileSignIn(mCellPhone);
                    // The account and password are saved before parsing, so the next visit
                    // prefills them.
                    SPSettings.put("accounts",mCellPhone);
                    SPSettings.put("password",mPassword);
                    LoginBean loginBean = GsonUtils.jsonToBean(result, LoginBean.class);
                    SPAccounts.putLoginInfo(loginBean);
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
                case HttpApi.TAG_CHECK_THIRD_LOGIN:
                    LoginBean thirdloginBean = GsonUtils.jsonToBean(result, LoginBean.class);
                    // A non-empty appSid marks an account already bound on the server, so its
                    // login info is stored here. The bean is forwarded either way so
                    // messageCallBack can pick the next screen.
                    if(!VerifyUtils.isNull(thirdloginBean.getAppSid())){
                        SPAccounts.putLoginInfo(thirdloginBean);
                        SPSettings.put("accounts",thirdloginBean.getAccount());
                    }
                    mCommonHandler.obtainMessage(tag,thirdloginBean).sendToTarget();
                    break;
                case HttpApi.REGIST_IM:
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }

    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            // Password login goes straight to IM login and the home screen, then closes this
            // screen.
            case HttpApi.TAG_LOGIN:
                loginIm();
                startActivity(new Intent(this, HomeFragment.class));
                finish();
                break;
            // Reached after registIm succeeds from the IM error callback, so the IM login is tried
            // again.
            case HttpApi.REGIST_IM:
                loginIm();
                break;
            case HttpApi.TAG_GET_WX_LOGIN_RESULT:
                mCommonLoadDialog.show();
                // This is the second step of the WeChat chain; its reply arrives as
                // TAG_GET_WX_USER_INFO.
                HttpApi.getInstance().getWxUserInfo(this, mToken, mOpenID);
                break;
            case HttpApi.TAG_GET_WX_USER_INFO:
                mCommonLoadDialog.show();
                // This is the last step before the bind check. It sends the openid, the type ("wx"
                // or "qq") and the device's Android id.
                HttpApi.getInstance().checkThirdLogin(this, mOpenID, mType, BaseApplication.getAndroidId());
                break;
            case HttpApi.TAG_CHECK_THIRD_LOGIN:
                LoginBean thirdloginBean = (LoginBean) msg.obj;
                if(!VerifyUtils.isNull(thirdloginBean.getAppSid())){
                    loginIm();
                    startActivity(new Intent(this, HomeFragment.class));
                    finish();
                }
                else{
                    // An unbound account is sent to LoginThirdActivity with the collected
                    // third-party details. Its OK result is handled under REQUEST_LOGIN_THIRDS.
                    Intent intent = new Intent(this,LoginThirdActivity.class);
                    intent.putExtra("thirdpartyHeader",mHeader);
                    intent.putExtra("thirdpartyNickname",mNickName);
                    intent.putExtra("thirdpartyId",mOpenID);
                    intent.putExtra("thirdpartyType",mType);
                    startActivityForResult(intent,REQUEST_LOGIN_THIRDS);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are processed only when resultCode is RESULT_OK, so the QQ SDK receives its
        // result only in that case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REGIST:
                    et_cellPhone.setText(data.getStringExtra("accounts"));
                    et_cellPhone.setSelection(et_cellPhone.getText().length());
                    et_password.setText(data.getStringExtra("passowrd"));
                    break;
                case REQUEST_FIND_PASSWORD:
                    et_cellPhone.setText(data.getStringExtra("accounts"));
                    et_cellPhone.setSelection(et_cellPhone.getText().length());
                    et_password.setText(data.getStringExtra("passowrd"));
                    break;
                case REQUEST_LOGIN_THIRDS:
                    loginIm();
                    startActivity(new Intent(this, HomeFragment.class));
                    finish();
                    break;

                default:
                    Tencent.onActivityResultData(requestCode, resultCode, data, mQqLoginListener);
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing this screen.
            moveTaskToBack(true);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    //QQ登录==================================================================================================================
    private IUiListener mQqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject jo = (JSONObject) o;
            LogUtils.showResult("QQ登录授权信息==", jo.optInt("ret") + "");
            int ret = jo.optInt("ret");
            // Only ret 0 starts the user-info request, so any other value stops the QQ flow here.
            if (ret == 0) {
                mType = "qq";
                mOpenID = jo.optString("openid");
                String token = jo.optString("access_token");
                String expires = jo.optString("expires_in");
                // The openid and token are set on the shared Tencent instance before the UserInfo
                // is built from its QQ token.
                BaseApplication.getTencent().setOpenId(mOpenID);
                BaseApplication.getTencent().setAccessToken(token, expires);
                UserInfo info = new UserInfo(LoginActivity.this, BaseApplication.getTencent().getQQToken());
                info.getUserInfo(mQqUserInfoListener);
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    private IUiListener mQqUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject jo = (JSONObject) o;
            LogUtils.showResult("QQ登录用户信息==", jo + "");
            int ret = jo.optInt("ret");
            if (ret == 0) {
                mHeader = jo.optString("figureurl_qq_2");
                mNickName = jo.optString("nickname");
            }
            // The bind check runs whatever ret is. On a nonzero ret, mHeader and mNickName keep
            // whatever values they held before.
            mCommonLoadDialog.show();
            HttpApi.getInstance().checkThirdLogin(LoginActivity.this, mOpenID, mType, BaseApplication.getAndroidId());
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };

    //微信登录================================================================================================================
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("EXTRA_CODE");
            // The broadcast's EXTRA_CODE is exchanged for a token. The reply arrives under
            // TAG_GET_WX_LOGIN_RESULT.
            HttpApi.getInstance().getWxLoginResult(LoginActivity.this, code, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        }
    };



    //登录IM=====================================================================================================
    public void loginIm() {
        //登出
        final LoginSampleHelper loginHelper = LoginSampleHelper.getInstance();
        // loginIm can run more than once, for example again after REGIST_IM, so any earlier IM
        // session is logged out first.
        loginHelper.loginOut_Sample();
        // The IM account comes from the login info that SPAccounts stored from the login or
        // bind-check reply.
        final String imAccount = SPAccounts.getString("huanxin","");

        LoginSampleHelper.getInstance().initIMKit(imAccount, "YOUR_IM_APP_KEY");//插件初始化

        UserProfileSampleHelper.initProfileCallback();//托管用户信息

        NotificationInitSampleHelper.init();//推送初始化

        LogUtils.showResult("IM帐号", imAccount);
        //登录IM
        loginHelper.login_Sample(imAccount, "YOUR_IM_PASSWORD", "YOUR_IM_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                LogUtils.showResult("阿里IM 登录IM成功", objects.toString());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (errorCode == 1) {
                    // Only error code 1 triggers registration, using mCellPhone, which holds the
                    // last value read from the field or from preferences. The REGIST_IM reply then
                    // calls loginIm again. Every other code is only logged.
                    HttpApi.getInstance().registIm(mCellPhone, LoginActivity.this);
                    LogUtils.showResult("1阿里IM 登录IM失败 错误码：", errorCode + "");
                } else if (errorCode == 2 || errorCode == 42 || errorCode == 41 || errorCode == 6) {
                    LogUtils.showResult("2阿里IM 登录IM失败 错误码：", errorCode + "");
                } else {
                    LogUtils.showResult("阿里IM 登录IM失败 错误码：", errorCode + "");
                    LogUtils.showResult("阿里IM 登录IM失败 错误码：", errorMessage);
                }
            }

            @Override
            public void onProgress(int progress) {

            }


        });


    }


}
