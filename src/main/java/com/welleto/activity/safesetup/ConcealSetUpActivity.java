/*
 * Reuses a shared settings layout: it hides two of its rows and relabels the remaining row "删除轨迹".
 * Tapping that row opens WebActivity on a web page whose query carries the stored device id, the
 * session id and today's date.
 */
package com.welleto.activity.safesetup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.welleto.activity.main.WebActivity;
import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 隐私设置
 */

public class ConcealSetUpActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_setup);
        initView();
    }

    private void initView() {
        setTitle("隐私设置");
        findViewById(R.id.rlt_xg_mm).setOnClickListener(this);
        // The two hidden rows are not clickable here; only rlt_xg_mm gets a listener.
        findViewById(R.id.rlt_sz_aqmm).setVisibility(View.GONE);
        findViewById(R.id.rlt_sz_ys).setVisibility(View.GONE);
        mTv = (TextView) findViewById(R.id.tv_xg_mm);
        mTv.setText("删除轨迹");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_xg_mm:
                // carDId and appSid come from SPAccounts and default to empty strings, so the URL
                // is still built when they are missing. The date uses the yyyy-MM-dd pattern in
                // the device's default locale, and edit=1 is always appended.
                String url = "https://app.vendor.example/carh5/carInf/toDrGuideIndex?" +
                        "one=iOS&" +
                        "deviceId=" + SPAccounts.getString("carDId", "") + "&" +
                        "app_member_sid=" + SPAccounts.getString("appSid", "") +
                        "&dateTime=" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(new Date()) +
                        "&edit=1";
                Intent intent = new Intent(ConcealSetUpActivity.this, WebActivity.class);
                // WebActivity reads the address from the "url" extra.
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }
}
