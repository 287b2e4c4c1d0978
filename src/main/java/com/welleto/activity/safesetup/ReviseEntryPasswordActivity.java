/*
 * Gesture-password screen with two modes, chosen by its extras. When neither "serialNo" nor "home"
 * is present, it sets a password: a pattern of at least four points is sent to
 * ReviseEntryPasswordToActivity with request code 2, 1 or 3, depending on which extra came in.
 * onActivityResult then relays or continues according to the matching result code. Otherwise it
 * checks the drawn pattern with the server through CheckUpSefePassword, and messageCallBack routes
 * onward when the reply's message reads as success. The forgotten-password link opens
 * SetUpPpreventActivity.
 */
package com.welleto.activity.safesetup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.LockView;

import java.util.List;

/**
 * 手势密码对比验证
 */

public class ReviseEntryPasswordActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private TextView tv_chishu_biaoti;
    private LockView lockView;
    boolean bs = true;
    private TextView tv_wj_psd;
    private String ReviseEntry;
    private String newPassword;
    /**
     * Result codes expected back from ReviseEntryPasswordToActivity for request codes 1, 2 and 3;
     * DESCRODE_OK2 must match PhoneAttestationActivity.
     */
    private static final int DESCRODE_OK = 2017915;
    private static final int DESCRODE_OK2 = 2017916;
    private static final int DESCRODE_OK3 = 2017917;
    /**
     * Returned to the caller when a check started with the "home" extra succeeds.
     */
    private static final int DESCRODE_OK4 = 2017918;
    private String question;
    private String answer;
    private String newanswer;
    private String strPassword;
    private String home;
    private String serialNo;
    private String carcontrol;
    private PublishBean publishBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_password);
        isResume = false;
        serialNo = getIntent().getStringExtra("serialNo");
        newPassword = getIntent().getStringExtra("NewPassword");
        answer = getIntent().getStringExtra("answer");
        question = getIntent().getStringExtra("question");
        newanswer = getIntent().getStringExtra("Newanswer");
        home = getIntent().getStringExtra("home");
        ReviseEntry = getIntent().getStringExtra("ReviseEntry");
        carcontrol = getIntent().getStringExtra("carcontrol");
        initView();
        // Same mode test as in the draw listener: both extras empty means setting a password,
        // either one set means checking it.
        if (TextUtils.isEmpty(serialNo) && TextUtils.isEmpty(home)) {
            setTitle("设定安全密码");
        } else {
            setTitle("输入安全密码");
        }
    }


    private void initView() {
        tv_chishu_biaoti = (TextView) findViewById(R.id.tv_chishu_biaoti);
        tv_wj_psd = (TextView) findViewById(R.id.tv_wj_psd);
        tv_wj_psd.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        tv_wj_psd.setOnClickListener(this);
        // The forgotten-password link is shown only in check mode; otherwise it keeps the
        // visibility from the layout.
        if (!TextUtils.isEmpty(serialNo) || !TextUtils.isEmpty(home)) {
            tv_wj_psd.setVisibility(View.VISIBLE);
        }
        lockView = (LockView) findViewById(R.id.lckview);
        lockView.setOnDrawFinishedListener(new LockView.OnDrawFinishedListener() {
            @Override
            public boolean onDrawFinished(List<Integer> passPositions) {
                // Each position is turned into a one-based number and the numbers are joined, e.g.
                // positions [0, 1, 2, 5] give "1236".
                StringBuilder sb = new StringBuilder();
                for (Integer i : passPositions) {
                    sb.append(i + 1);
                }
                strPassword = sb.toString();
                boolean valid = initpd(strPassword);
                if (valid) {
                    if (TextUtils.isEmpty(serialNo) && TextUtils.isEmpty(home)) {
                        // The order decides the request code: newanswer gives 2, else newPassword
                        // gives 1, else 3; onActivityResult handles each one differently.
                        if (!TextUtils.isEmpty(newanswer)) {
                            startActivityForResult(new Intent(ReviseEntryPasswordActivity.this, ReviseEntryPasswordToActivity.class).putExtra("strPassword", strPassword).putExtra("newanswer", newanswer), 2);
                        } else if (!TextUtils.isEmpty(newPassword)) {
                            startActivityForResult(new Intent(ReviseEntryPasswordActivity.this, ReviseEntryPasswordToActivity.class).putExtra("strPassword", strPassword).putExtra("newPassword", newPassword), 1);
                        } else {
                            startActivityForResult(new Intent(ReviseEntryPasswordActivity.this, ReviseEntryPasswordToActivity.class).putExtra("strPassword", strPassword), 3);
                        }
                    } else {
                        mCommonLoadDialog.show();
                        // Sends the same string as strPassword; strPassword is kept because
                        // messageCallBack later forwards it to SafePasswordSetUpActivity.
                        HttpApi.getInstance().CheckUpSefePassword(ReviseEntryPasswordActivity.this, sb.toString());
                    }

                }
                // The flag goes back to LockView, so patterns that fail initpd report false, and
                // no request or new screen is started.
                return valid;
            }
        });

    }

    /*

            获取返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code accepts only its own result code together with non-null data; in any
        // other case this screen stays open.
        if (requestCode == 1) {

            if (resultCode == DESCRODE_OK && data != null) {
                String date = data.getExtras().getString("date");//得到新Activity 关闭后返回的数据
                Intent intent = new Intent();
                intent.putExtra("date", date);
                setResult(DESCRODE_OK, intent);
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == DESCRODE_OK2 && data != null) {
                String date = data.getExtras().getString("date");//得到新Activity 关闭后返回的数据
                Intent intent = new Intent();
                intent.putExtra("date", date);
                setResult(DESCRODE_OK2, intent);
                finish();
            }
        } else if (requestCode == 3) {
            if (resultCode == DESCRODE_OK3 && data != null) {
                String date = data.getExtras().getString("date");//得到新Activity 关闭后返回的数据
                // A non-empty carcontrol, such as the one from BindingPhoneActivity, only closes
                // this screen; otherwise the returned "date" becomes the strPassword extra of
                // SafePasswordSetUpActivity.
                if (TextUtils.isEmpty(carcontrol)) {
                    startActivity(new Intent(ReviseEntryPasswordActivity.this, SafePasswordSetUpActivity.class).putExtra("strPassword", date));
                }
                finish();
            }
        }
    }

    /*
    判断密码是否合格
     */
    private boolean initpd(String str) {
        // Empty input returns false with no toast; lengths 1 to 3 show a toast and return false;
        // length 4 or more returns true.
        boolean pd = false;

        if (!TextUtils.isEmpty(str)) {
            if (str.length() < 4) {
                CommonDialog.showToast(ReviseEntryPasswordActivity.this, false, "请设置四个点的手势密码");
            } else {
                pd = true;
            }
        }
        return pd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wj_psd:
                // The question and answer received by this screen are passed on, and this screen
                // closes so back does not return to it.
                startActivity(new Intent(ReviseEntryPasswordActivity.this, SetUpPpreventActivity.class).putExtra("question", question).putExtra("answer", answer));
                finish();
                break;
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == HttpApi.CHECKUP_SEFE_PASSWORD) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.CHECKUP_SEFE_PASSWORD:
                if (publishBean != null) {
                    // Success is recognised only by an exact match on the message text; any other
                    // message does nothing, so the user can draw again.
                    if ("成功！".equals(publishBean.getMessage())) {
                        // With neither "home" nor "ReviseEntry", a correct pattern continues to
                        // SafePasswordSetUpActivity with the drawn pattern.
                        if (TextUtils.isEmpty(home) && TextUtils.isEmpty(ReviseEntry)) {
                            startActivity(new Intent(ReviseEntryPasswordActivity.this, SafePasswordSetUpActivity.class).putExtra("strPassword", strPassword));
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(home)) {
                                Intent intent = new Intent();
                                // The caller gets DESCRODE_OK4 and a fixed "date" extra.
                                intent.putExtra("date", "呵呵");
                                setResult(DESCRODE_OK4, intent);
                                finish();
                            } else {
                                // Reached only when "ReviseEntry" is set, which opens the privacy
                                // settings screen.
                                startActivity(new Intent(ReviseEntryPasswordActivity.this, ConcealSetUpActivity.class));
                            }
                            finish();
                        }
                    }
                }
                break;
        }
    }
}
