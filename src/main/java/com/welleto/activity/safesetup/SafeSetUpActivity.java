/*
 * Security settings menu that reloads the member's safety information on every resume and uses it
 * to decide what its rows do. httpResultCallBack parses the query reply into objBean.
 * messageCallBack then copies the serial number, question and answer into fields and shows the
 * phone row only when a question exists. A tap opens the password-change screen, or
 * ReviseEntryPasswordActivity with the cached fields, or, while no question is known, a dialog
 * that leads to phone binding.
 */
package com.welleto.activity.safesetup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.bean.SafeSetUpBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.widget.CommonDialog;

public class SafeSetUpActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private String question;
    private String answer;
    private String serialNo;
    private SafeSetUpBean.ObjBean objBean;

    private RelativeLayout rlt_sz_ys;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_setup);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate refreshes the fields after the user returns from
        // any sub-screen.
        initDate();
    }

    private void initDate() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryMemderSefeInformation(this);
    }

    private void initView() {
        setTitle("安全设置");

        findViewById(R.id.rlt_xg_mm).setOnClickListener(this);
        findViewById(R.id.rlt_sz_aqmm).setOnClickListener(this);

        //手机隐私功能
        rlt_sz_ys = (RelativeLayout) findViewById(R.id.rlt_sz_ys);
        rlt_sz_ys.setOnClickListener(this);
        // Stays hidden until a reply with a non-empty question reaches messageCallBack.
        rlt_sz_ys.setVisibility(View.GONE);
        // Created once so that the callback can recognise it by identity.
        mDialog1 = new CommonDialog(this, "绑定本手机作为常用手机以使用隐私功能?", "取消", "进入设置", mOnClickCallBack);
    }


    private CommonDialog mDialog1;
    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {
        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int position) {
            // Only the right-hand button of mDialog1 acts here; other buttons do nothing in this
            // callback.
            if (view.getId() == R.id.bt_hintRight) {
                if (commonDialog == mDialog1) {
                    startActivity(new Intent(SafeSetUpActivity.this, BindingPhoneActivity.class));

                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_xg_mm: //修改密码
                startActivity(new Intent(this, ReviseNserPasswordActivity.class));
                break;
            case R.id.rlt_sz_aqmm: //安全设置
                // question is also empty before the first reply arrives, so an early tap shows the
                // binding dialog instead of opening the entry screen.
                if (TextUtils.isEmpty(question)) {
                    mDialog1.show();
                } else {
                    startActivity(new Intent(this, ReviseEntryPasswordActivity.class).putExtra("serialNo", serialNo)
                            .putExtra("question", question).putExtra("answer", answer));
                }
                break;
            case R.id.rlt_sz_ys: //手机隐私
                // Same extras as the previous case plus a "ReviseEntry" extra, which is the only
                // difference between the two Intents.
                startActivity(new Intent(this, ReviseEntryPasswordActivity.class).putExtra("serialNo", serialNo)
                        .putExtra("question", question).putExtra("answer", answer).putExtra("ReviseEntry", "hehe"));
                break;
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == HttpApi.INQUIRY_MEMDER_SEFE_INFORMATION) {
                Gson gson = new Gson();
                SafeSetUpBean upBean = gson.fromJson(result, SafeSetUpBean.class);
                // messageCallBack reads objBean later; a reply without an obj sets it to null, and
                // the field update is then skipped.
                objBean = upBean.getObj();

                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);

        if (msg.what == HttpApi.INQUIRY_MEMDER_SEFE_INFORMATION && objBean != null) {

            serialNo = objBean.getSerialNo();
            question = objBean.getQuestion();
            answer = objBean.getAnswer();
            if (TextUtils.isEmpty(question)) {
                rlt_sz_ys.setVisibility(View.GONE);
            } else {
                rlt_sz_ys.setVisibility(View.VISIBLE);
            }

        }
    }
}
