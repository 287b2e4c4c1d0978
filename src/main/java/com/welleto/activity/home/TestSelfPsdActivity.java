/*
 * Makes the user draw a gesture password before going back into the app. Each finished pattern is
 * turned into a digit string and sent to the server, with this activity as the callback. The
 * parsed answer is kept in publishBean and checked in messageCallBack. On success the activity
 * returns RESULT_OK and closes, and on the first check it also starts the home screen. Back only
 * sends the app to the background, so this screen cannot be skipped.
 */
package com.welleto.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.bean.PublishBean;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.widget.LockView;

import java.util.List;

/**
 * 安全密码自检：进入应用（type 为 "第一次"，启动页打开）或从后台回到前台（无参数）时输入手势安全密码，
 * 由 CheckUpSefePassword 验证，正确后回到打开它的地方；启动页已关闭，所以第一次验证通过后进入首页
 */
public class TestSelfPsdActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack {

    private String type;
    private TextView tv_chishu_biaoti;
    private PublishBean publishBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_password);
        isResume = false;
        type = getIntent().getStringExtra("type");

        // 不用 setTitle：它让返回键关闭本页，验证就被跳过了
        ((TextView) findViewById(R.id.tv_title)).setText("安全密码验证");
        // The back arrow is hidden for the same reason: closing this page would skip the check.
        findViewById(R.id.iv_back).setVisibility(View.GONE);

        tv_chishu_biaoti = (TextView) findViewById(R.id.tv_chishu_biaoti);
        LockView lockView = (LockView) findViewById(R.id.lckview);
        lockView.setOnDrawFinishedListener(new LockView.OnDrawFinishedListener() {
            @Override
            public boolean onDrawFinished(List<Integer> passPositions) {
                StringBuilder sb = new StringBuilder();
                for (Integer i : passPositions) {
                    // LockView reports 0-based positions and the password uses digits from 1.
                    // Example: positions 0, 4, 8 become "159".
                    sb.append(i + 1);
                }
                // A short pattern returns false with a hint and sends nothing; a long enough one
                // returns true after the check is sent.
                if (sb.length() < 4) {
                    showHint("至少连接四个点，请重新输入");
                    return false;
                }
                mCommonLoadDialog.show();
                // The activity itself is the callback, so the answer arrives in
                // httpResultCallBack.
                HttpApi.getInstance().CheckUpSefePassword(TestSelfPsdActivity.this, sb.toString());
                return true;
            }
        });
    }

    private void showHint(String hint) {
        tv_chishu_biaoti.setVisibility(View.VISIBLE);
        tv_chishu_biaoti.setText(hint);
        tv_chishu_biaoti.setTextColor(Color.RED);
    }

    /**
     * 未通过验证不能回到应用：返回键只把应用退到后台
     */
    @Override
    public void onBackPressed() {
        // The activity stays on top of the task, so the check is shown again when the app comes
        // back.
        moveTaskToBack(true);
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // publishBean is set, or set to null on a failed check, before the message is posted, and
        // messageCallBack reads it.
        if (tag == HttpApi.CHECKUP_SEFE_PASSWORD) {
            if (checkResult(tag, result)) {
                publishBean = new Gson().fromJson(result, PublishBean.class);
            } else {
                publishBean = null;
            }
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.CHECKUP_SEFE_PASSWORD) {
            // Passing checkResult is not enough: the password counts as correct only when the
            // server message is exactly "成功！".
            if (publishBean != null && "成功！".equals(publishBean.getMessage())) {
                setResult(RESULT_OK);
                // Only the first check, opened with type "第一次", starts the home screen, because
                // the start page that opened it is already closed.
                if ("第一次".equals(type)) {
                    startActivity(new Intent(this, HomeFragment.class));
                }
                finish();
            } else {
                showHint("安全密码错误，请重新输入");
            }
        }
    }
}
