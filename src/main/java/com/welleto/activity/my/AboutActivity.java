/*
 * Shows the app name from resources and the version code from ApkInfo under the title "关于".
 */
package com.welleto.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.info.ApkInfo;
import com.welleto.main.R;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于");
        ((TextView) findViewById(R.id.tv_appName)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + ApkInfo.VERSION_CODE);
    }
}
