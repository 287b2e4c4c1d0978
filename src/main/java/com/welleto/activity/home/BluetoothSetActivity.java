/*
 * Shows the Bluetooth settings menu with three rows. Querying the password opens
 * BluetoothMateActivity with the query command right away. Deleting the pairing or updating the
 * password first shows a confirm dialog, whose right button opens the delete screen or
 * BluetoothMateActivity with the update command. Every launch uses the same request code, and a
 * result with that code also closes this screen.
 */
package com.welleto.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.widget.CommonDialog;

/**
 * 蓝牙设备页面
 */
public class BluetoothSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImg;
    /**
     * Confirm dialog for deleting the pairing. It is recreated on each tap so the callback can
     * tell it apart by reference.
     */
    private CommonDialog mDtDialog;
    /**
     * Confirm dialog for updating the password.
     */
    private CommonDialog mSetDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_set);
        initView();
    }

    private void initView() {
        mImg = (ImageView) findViewById(R.id.img_fuanghui);
        findViewById(R.id.rlt_set_pd).setOnClickListener(this);
        findViewById(R.id.rlt_set_psd).setOnClickListener(this);
        findViewById(R.id.rlt_inquirt_psd).setOnClickListener(this);
        mImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fuanghui:
                finish();
                break;
            case R.id.rlt_inquirt_psd:
                // The command goes in "psd", and the OBD type from account preferences goes in
                // "DEVICE_ID".
                startActivityForResult(new Intent(this, BluetoothMateActivity.class).putExtra("psd", "OBD-BT-PWD-QRY").putExtra("DEVICE_ID", SPAccounts.getString("obdType","")), BluetoothActivity.BLUETOOTHACTIVITY_REQUESTCODE);
                break;
            case R.id.rlt_set_pd:
                mDtDialog = new CommonDialog(this, "请确定设备是上线状态，且网络通畅，删除配对后需要清除手机蓝牙配对信息，否则再次配对无法成功!", "取消", "删除配对", mOnClickCallBack);
                mDtDialog.show();
                break;
            case R.id.rlt_set_psd:
                mSetDialog = new CommonDialog(this, "请确定设备是上线状态，且网络通畅，否则无法获取蓝牙连接密码！", "取消", "更新密码", mOnClickCallBack);
                mSetDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 点击Dialog按钮
     */
    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {
        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int position) {
            // Dialogs are told apart by reference. Only the right button launches anything; any
            // other button just returns.
            if (commonDialog == mDtDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    startActivityForResult(new Intent(BluetoothSetActivity.this, BluetoothMateDeleteActivity.class), BluetoothActivity.BLUETOOTHACTIVITY_REQUESTCODE);
                }
            } else if (commonDialog == mSetDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    startActivityForResult(new Intent(BluetoothSetActivity.this, BluetoothMateActivity.class).putExtra("psd", "OBD-BT-PWD-UD").putExtra("DEVICE_ID", SPAccounts.getString("obdType","")), BluetoothActivity.BLUETOOTHACTIVITY_REQUESTCODE);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child launched from here returns with this code, so this menu closes too.
        if (requestCode == BluetoothActivity.BLUETOOTHACTIVITY_REQUESTCODE) {
            finish();
        }
    }
}
