/*
 * Waiting screen for a Bluetooth connection: it shows the password passed in the MAC_PASSWORD
 * extra and closes itself when BleService reports a connection. An EventBleHintBean with state 1
 * instead opens a hint dialog with the device-error text, and confirming that dialog closes the
 * screen. EventBus registration lasts from onCreate to onDestroy.
 */
package com.welleto.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.bean.eventbus.EventBleConnectBean;
import com.welleto.bean.eventbus.EventBleHintBean;
import com.welleto.main.R;
import com.welleto.service.BleService;
import com.welleto.widget.PopDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothConnectActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_fanhui;
    private PopDialog mHintDialog;
    /**
     * Extra keys callers use to pass the device address and password into this screen.
     */
    public static final String MAC_ADDRESS = "macAddr";
    public static final String MAC_PASSWORD = "macPw";
    private String macAddr;
    private String macPw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_connect);
        macAddr = getIntent().getStringExtra(MAC_ADDRESS);
        macPw = getIntent().getStringExtra(MAC_PASSWORD);
        ((TextView)findViewById(R.id.tv_ble_ps)).setText(macPw);
        img_fanhui = (ImageView) findViewById(R.id.img_fanhui);
        img_fanhui.setOnClickListener(this);
        mHintDialog = new PopDialog();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the central dialog from layout_dialog_hint on every call and sets its text from a
     * string resource id; the confirm button both dismisses the dialog and finishes the activity.
     */
    private void showHint(int id) {
        if (mHintDialog != null) {
            mHintDialog.initCentralityDialog(BluetoothConnectActivity.this,
                    R.layout.layout_dialog_hint);
            ((TextView) mHintDialog.view.findViewById(R.id.tv_hint))
                    .setText(id);
            mHintDialog.view.findViewById(R.id.btn_i_got_it)
                    .setOnClickListener((new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mHintDialog.mdismiss();
                            finish();
                        }
                    }));
            mHintDialog.mShow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectEvent(EventBleConnectBean bean) {
        // Only the connected state acts; every other state is ignored and the screen keeps
        // waiting.
        switch (bean.getBleState()) {
            case BleService.BLE_STATE_CONNECTED:
                finish();
                break;

            default:

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveBleMacAddr(EventBleHintBean bean) {
        // Only state 1 opens the error hint; any other state is ignored.
        if (bean.getState() == 1) {
            showHint(R.string.ble_device_err);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_fanhui:
                finish();
                break;
        }
    }
}
