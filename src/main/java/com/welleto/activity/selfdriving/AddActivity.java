/*
 * Sign-up form for an activity. It prefills name and phone from stored account values and the ID
 * number from the intent, checks the input in submit, then sends HttpApi.JoinActivity with the
 * activity id and group number taken from the intent. The reply is parsed in httpResultCallBack
 * and posted through mCommonHandler. messageCallBack then shows the server message and closes the
 * screen.
 */
package com.welleto.activity.selfdriving;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

//报名加入活动：参加人数、姓名、电话、身份证号
public class AddActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private EditText et_add_num;
    private EditText et_add_name;
    private EditText et_add_phone;
    private EditText et_add_sfz;

    //活动的群号
    private String groupNo;
    //活动id
    private String id;

    private PublishBean publishBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_activity);
        //请求参数不能为 null
        groupNo = VerifyUtils.isNull(getIntent().getStringExtra("groupNo")) ? "" : getIntent().getStringExtra("groupNo");
        id = VerifyUtils.isNull(getIntent().getStringExtra("id")) ? "" : getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        setTitle("报名活动");
        et_add_num = (EditText) findViewById(R.id.et_add_num);
        et_add_name = (EditText) findViewById(R.id.et_add_name);
        et_add_phone = (EditText) findViewById(R.id.et_add_phone);
        et_add_sfz = (EditText) findViewById(R.id.et_add_sfz);
        findViewById(R.id.bt_add_ok).setOnClickListener(this);

        // Stored values only prefill the fields; the user can still edit them before submit.
        String name = SPAccounts.getString(SPAccounts.KEY_NAME, "");
        if (!VerifyUtils.isNull(name)) {
            et_add_name.setText(name);
        }
        String phone = SPAccounts.getString(SPAccounts.KEY_CELL_PHONE, "");
        if (!VerifyUtils.isNull(phone)) {
            et_add_phone.setText(phone);
        }
        //活动详情传来的身份证号，没有时是 "null"
        String sfz = getIntent().getStringExtra("sfz");
        if (!VerifyUtils.isNull(sfz)) {
            et_add_sfz.setText(sfz);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_ok:
                submit();
                break;
        }
    }

    private void submit() {
        String num = et_add_num.getText().toString().trim();
        String name = et_add_name.getText().toString().trim();
        String phone = et_add_phone.getText().toString().trim();
        String sfz = et_add_sfz.getText().toString().trim();
        // A blank or non-numeric count becomes 0 and is rejected by the next check. Example: "3"
        // gives 3 and passes; "abc" or "-2" shows the prompt.
        int count = 0;
        try {
            count = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0) {
            CommonDialog.showToast(this, false, "请输入参加人数");
            return;
        }
        // Phone and ID number are optional and checked only when non-empty; the name is not
        // checked at all.
        if (!VerifyUtils.isNull(phone) && !VerifyUtils.isCellPhone(phone)) {
            CommonDialog.showToast(this, false, "请输入正确的手机号");
            return;
        }
        // Accepts 15 digits, or 17 digits followed by a digit, X or x. Example: 17 digits plus X
        // passes; 16 digits fails.
        if (!VerifyUtils.isNull(sfz) && !sfz.matches("^\\d{15}$|^\\d{17}[\\dXx]$")) {
            CommonDialog.showToast(this, false, "请输入正确的身份证号");
            return;
        }
        mCommonLoadDialog.show();
        // The count is sent as the parsed number rather than the raw text, so a typed "03" is sent
        // as "3".
        HttpApi.getInstance().JoinActivity(this, id, groupNo, String.valueOf(count), name, phone, sfz);
    }

    //20011 参加活动
    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            if (tag == HttpApi.JOIN_ACTIVITY) {
                publishBean = new Gson().fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.JOIN_ACTIVITY) {
            //报名成功，回到活动详情，详情页回到前台时重新加载
            CommonDialog.showToast(this, true, VerifyUtils.isNull(publishBean.getMessage()) ? "报名成功" : publishBean.getMessage());
            // Closing returns to the detail page; no result is set for the caller.
            finish();
        }
    }
}
