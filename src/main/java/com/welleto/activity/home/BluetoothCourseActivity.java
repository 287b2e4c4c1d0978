/*
 * Shows a Bluetooth tutorial page; the back image and the OK button both simply close it.
 */
package com.welleto.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;

public class BluetoothCourseActivity extends BaseActivity implements View.OnClickListener{
    private Button but_ok;
    private ImageView img_fanhui;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_coures);
        initView();
    }

    private void initView() {
        but_ok = (Button) findViewById(R.id.but_ok);
        img_fanhui = (ImageView) findViewById(R.id.img_fanhui);
        img_fanhui.setOnClickListener(this);
        but_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both ids share a single branch; clicks from any other view fall through and do nothing.
        switch (view.getId()){
            case R.id.img_fanhui:
            case R.id.but_ok:
                finish();
                break;
        }
    }
}
