/*
 * Shows a password input field and a button, and only the back icon acts: it closes the screen.
 */
package com.welleto.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;

/**
 * 修改蓝牙密码
 */
public class BluetoothRevisePsdActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mImg;
    /**
     * Input field for the new password.
     */
    private EditText mPsd;
    private Button mBut;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_revise_psd);
        initView();
    }

    private void initView() {
        mImg = (ImageView) findViewById(R.id.img_fuanghui);
        mPsd = (EditText) findViewById(R.id.tv_revise_psd);
        mBut = (Button) findViewById(R.id.bt_revise_psd);
        mBut.setOnClickListener(this);
        mImg.setOnClickListener(this);
    }

    /**
     * Only the back icon is handled; a tap on mBut reaches the default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fuanghui:
                finish();
                break;
            default:break;
        }
    }
}
