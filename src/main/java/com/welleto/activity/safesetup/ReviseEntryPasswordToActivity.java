/*
 * Confirms a safety password drawn on a lock pattern, then either submits a changed pattern,
 * submits a new security answer, or passes the drawn pattern on to SetUpPpreventActivity,
 * depending on which Intent extras are present. The drawing listener turns the pattern into a
 * digit string, and initpd must accept it before any request or activity is started. Replies reach
 * httpResultCallBack, which parses them into publishBean and forwards the tag through
 * mCommonHandler to messageCallBack. messageCallBack shows the outcome and returns a result with a
 * "date" extra to the caller, and results from SetUpPpreventActivity are passed straight through.
 */
package com.welleto.activity.safesetup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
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

public class ReviseEntryPasswordToActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private TextView tv_chishu_biaoti;
    private TextView tv_wj_psd;
    private LockView lockView;

    /**
     * Previous pattern string passed in by the caller; when it is non-empty, initpd requires the
     * drawn pattern to equal it, and it is sent with both kinds of request.
     */
    private String password;
    /**
     * When non-empty, a successful draw submits this as the new pattern; it is checked before
     * newanswer, so if both are present only this one is sent.
     */
    private String newPassword;
    /**
     * New security answer, submitted only when newPassword is empty; on success it is returned to
     * the caller instead of the password.
     */
    private String newanswer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_password);
        isResume = false;


        password = getIntent().getStringExtra("strPassword");
        newPassword = getIntent().getStringExtra("newPassword");
        newanswer = getIntent().getStringExtra("newanswer");

        initView();
    }

    private void initView() {
        setTitle("确定安全密码");
        tv_chishu_biaoti = (TextView) findViewById(R.id.tv_chishu_biaoti);
        tv_wj_psd = (TextView) findViewById(R.id.tv_wj_psd);
        // setFlags replaces the paint's whole flag set, so the underline is the only flag left on
        // this text.
        tv_wj_psd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_wj_psd.setOnClickListener(this);

        lockView = (LockView) findViewById(R.id.lckview);
        lockView.setOnDrawFinishedListener(new LockView.OnDrawFinishedListener() {
            @Override
            public boolean onDrawFinished(List<Integer> passPositions) {
                StringBuilder sb = new StringBuilder();
                for (Integer i : passPositions) {
                    // Each position is stored one-based, so positions 0, 1, 2, 5 produce "1236".
                    sb.append(i + 1);
                }

                // Nothing is sent or started unless initpd accepts the string; a rejected draw
                // only updates the hint text.
                if (initpd(sb.toString())) {
                    if (!TextUtils.isEmpty(newPassword)) {
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().SetMemderSefeInformation(ReviseEntryPasswordToActivity.this, null, null, null, password, newPassword, null);
                    } else if (!TextUtils.isEmpty(newanswer)) {
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().SetMemderSefeInformation(ReviseEntryPasswordToActivity.this, null, null, null, password, null, newanswer);
                    } else {
                        // With neither new value supplied, the drawn string goes to the next step,
                        // and request code 1 is the code that onActivityResult matches.
                        startActivityForResult(new Intent(ReviseEntryPasswordToActivity.this, SetUpPpreventActivity.class).putExtra("strPassword", sb.toString()), 1);

                    }
                }
                return true;
            }
        });
        tv_chishu_biaoti.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false for an empty string, for fewer than four points (e.g. "159"), or when a
     * password extra exists and differs; the last two cases write a red hint, while the empty case
     * writes nothing.
     */
    private boolean initpd(String strPassword) {
        boolean valid = false;

        if (!TextUtils.isEmpty(strPassword)) {
            if (strPassword.length() < 4) {
                tv_chishu_biaoti.setText("至少连接四个点，请重新输入");
                tv_chishu_biaoti.setTextColor(Color.RED);
            } else if (!TextUtils.isEmpty(password) && !password.equals(strPassword)) {
                tv_chishu_biaoti.setText("俩次安全密码输入不一致，请重新输入");
                tv_chishu_biaoti.setTextColor(Color.RED);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the reply to the SetUpPpreventActivity request with DESCRODE_OK3 is forwarded; it
        // keeps the same code and "date" extra, and then this screen closes.
        if (requestCode == 1 && resultCode == DESCRODE_OK3 && data != null) {
            String date = data.getExtras().getString("date");
            Intent intent = new Intent();
            intent.putExtra("date", date);
            setResult(DESCRODE_OK3, intent);
            finish();
        }

    }

    /**
     * Result codes sent back to the caller: DESCRODE_OK after a pattern change, DESCRODE_OK2 after
     * an answer change, and DESCRODE_OK3 forwarded from SetUpPpreventActivity.
     */
    private static final int DESCRODE_OK = 2017915;
    private static final int DESCRODE_OK2 = 2017916;
    private static final int DESCRODE_OK3 = 2017917;

    private PublishBean publishBean;

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == HttpApi.SET_MEMDER_SEFE_INFORMATION) {
                Gson gson = new Gson();
                // Kept in a field because messageCallBack reads it once the handler delivers the
                // tag.
                publishBean = gson.fromJson(result, PublishBean.class);

                mCommonHandler.sendEmptyMessage(tag);
            }

        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);

        if (msg.what == HttpApi.SET_MEMDER_SEFE_INFORMATION && publishBean != null) {
            CommonDialog.showToast(ReviseEntryPasswordToActivity.this, true, publishBean.getMessage());

            // Success is recognised by comparing the server message with a fixed text; any other
            // message leaves the screen open after the toast.
            if ("成功！".equals(publishBean.getMessage())) {
                // newanswer is tested first here, while the request path tests newPassword first;
                // when only newPassword was set, the caller receives the original password extra
                // under "date".
                if (!TextUtils.isEmpty(newanswer)) {
                    Intent intent = new Intent();
                    intent.putExtra("date", newanswer);
                    setResult(DESCRODE_OK2, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("date", password);
                    setResult(DESCRODE_OK, intent);
                    finish();
                }

            }

        }
    }
}
