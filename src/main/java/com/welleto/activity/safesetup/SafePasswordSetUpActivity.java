/*
 * Shows a three-row menu for the safety password, reusing the activity_sale_setup layout with its
 * row labels rewritten in code. The password from the "strPassword" extra is passed to each
 * sub-screen. When the first row's screen returns DESCRODE_OK, its "date" extra replaces the held
 * password, so later taps pass on the updated value.
 */
package com.welleto.activity.safesetup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;

public class SafePasswordSetUpActivity extends BaseActivity implements View.OnClickListener {

    private static final int DESCRODE_OK = 2017915;

    /**
     * Held password; it is null if the launching Intent had no such extra.
     */
    private String strPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_setup);
        strPassword = getIntent().getStringExtra("strPassword");
        initView();
    }

    private void initView() {
        setTitle("安全密码设置");

        findViewById(R.id.rlt_xg_mm).setOnClickListener(this);
        findViewById(R.id.rlt_sz_aqmm).setOnClickListener(this);
        findViewById(R.id.rlt_sz_ys).setOnClickListener(this);

        TextView tv_xg_mm = (TextView) findViewById(R.id.tv_xg_mm);
        TextView tv_sz_aqmm = (TextView) findViewById(R.id.tv_sz_aqmm);
        TextView tv_sz_ys = (TextView) findViewById(R.id.tv_sz_ys);
        tv_xg_mm.setText("安全密码修改");
        tv_sz_aqmm.setText("重置密保问题");
        tv_sz_ys.setText("重置绑定手机");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_xg_mm: //安全密码修改
                // Only this row is started for a result, with request code 1 checked in
                // onActivityResult; its extra uses the key "NewPassword", as in the next case,
                // while the phone screen gets "strPassword".
                startActivityForResult(new Intent(this, ReviseEntryPasswordActivity.class).putExtra("NewPassword", strPassword), 1);
                break;
            case R.id.rlt_sz_aqmm: //重置密保问题
                startActivity(new Intent(this, SetUpPpreventActivity.class).putExtra("NewPassword", strPassword));
                break;
            case R.id.rlt_sz_ys: //重置绑定手机
                startActivity(new Intent(this, BindingPhoneActivity.class).putExtra("strPassword", strPassword));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == DESCRODE_OK && data != null) {
            strPassword = data.getExtras().getString("date");
        }

    }
}
