/*
 * Deletes the car device's Bluetooth pairing by sending the "OBD-BT-PAIR-DEL" command and acting
 * on the reply. The HTTP callback parses the response into fields, and messageCallBack then reads
 * them, keyed by message code. On a result of 0 it clears the stored key, posts a normal BLE
 * state, cancels scanning, destroys the BleManager and blanks the saved MAC data for the current
 * device id. Every hint has a button that sends message 1, which finishes the screen.
 */
package com.welleto.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.bean.BleInfoBean;
import com.welleto.bean.BleJsonBean;
import com.welleto.bean.BleMacBean;
import com.welleto.bean.bleDaeletBean;
import com.welleto.bean.eventbus.EventBleConnectBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.service.BleService;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.widget.PopDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BluetoothMateDeleteActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImg;
    private TextView bt_mate_px;
    private TextView bt_mate_pd;
    private PopDialog mHintDialog;
    /**
     * Parsed response; messageCallBack reads its status.
     */
    private BleJsonBean mBleJsonBean;
    /**
     * Response payload whose reply field holds the device's JSON result.
     */
    private BleJsonBean.ObjBean obj;
    /**
     * Parsed reply; a result of 0 means the pairing was deleted.
     */
    private bleDaeletBean bleDaeletBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_mate_delete);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHintDialog = null;
    }

    private void initView() {
        mImg = (ImageView) findViewById(R.id.img_fuanghui);
        bt_mate_px = (TextView) findViewById(R.id.bt_mate_px);
        bt_mate_pd = (TextView) findViewById(R.id.bt_mate_pd);
        bt_mate_px.setOnClickListener(this);
        bt_mate_pd.setOnClickListener(this);
        mImg.setOnClickListener(this);
        mHintDialog = new PopDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fuanghui:
            // Cancel behaves like back and just closes the screen.
            case R.id.bt_mate_px:
                finish();
                break;
            case R.id.bt_mate_pd:
                // Sends the delete command, then shows the loading dialog until a message arrives.
                HttpApi.getInstance().sendObdCommand(mHttpResultCallBack, "OBD-BT-PAIR-DEL", SPAccounts.getString("obdType", ""));
                mCommonLoadDialog.show();
                break;
            default:
                break;
        }
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // The tag is sent before parsing, and the parsed fields are stored for
            // messageCallBack.
            mCommonHandler.sendEmptyMessage(tag);
            switch (tag) {
                case HttpApi.ORDER_LIST:
                    mBleJsonBean = new Gson().fromJson(result, BleJsonBean.class);
                    obj = mBleJsonBean.getObj();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        // Dismissed for every message code.
        mCommonLoadDialog.dismiss();
        // Code 1 comes from the hint button, so closing any hint also closes the screen.
        if (msg.what == 1) {
            finish();
        } else if (msg.what == HttpApi.ORDER_LIST) {
            if ("failed".equals(mBleJsonBean.getStatus())) {
                showHint(R.string.ble_device_zx);
            } else if (obj != null) {
                String reply = obj.getReply();
                // The reply is itself a JSON string and is parsed a second time here.
                bleDaeletBean = new Gson().fromJson(reply, bleDaeletBean.class);
                if (bleDaeletBean != null) {
                    if (bleDaeletBean.getResult() == 0) {
                        showHint(R.string.ble_device_del_ok);
                        // The stored key is cleared only once the device has deleted the pairing.
                        SPAccounts.putBleKey(new BleInfoBean(SPAccounts.getString("carNum", ""), SPAccounts.getString("carDId", ""), null));
                        // Tells subscribers the BLE link is back to its normal state.
                        EventBus.getDefault().post(new EventBleConnectBean(null,null,BleService.BLE_STATE_NORMAL));
                        // Scanning is cancelled before the manager is destroyed.
                        BleManager.getInstance().cancelScan();
                        BleManager.getInstance().destroy();
                        SPAccounts.put("carmac", "");
                        String did = SPAccounts.getString("carDId", "");
                        // Entries whose dId matches carDId get their id and MAC blanked, and the
                        // list is written back. For example, with carDId "A", an entry {dId "A"}
                        // becomes empty while {dId "B"} is kept.
                        List<BleMacBean> beans = SPSettings.getBleMacList("bleCarList");
                        if (!beans.isEmpty()) {
                            for (BleMacBean bean : beans) {
                                if (!TextUtils.isEmpty(bean.getdId()) && bean.getdId().equals(did)) {
                                    bean.setdId("");
                                    bean.setMacAddr("");
                                }
                            }
                            SPSettings.setBleMacList("bleCarList", beans);
                        }
                    } else {
                        showHint(R.string.ble_device_del_err);
                    }
                }
            } else {
                // A reply with no payload object gets the generic device error hint.
                showHint(R.string.ble_device_err);
            }
        }
    }

    private void showHint(int id) {
        if (mHintDialog != null) {
            mHintDialog.initCentralityDialog(this, R.layout.layout_dialog_hint);
            TextView tv_hint = (TextView) mHintDialog.view.findViewById(R.id.tv_hint);
            tv_hint.setText(id);
            mHintDialog.view.findViewById(R.id.btn_i_got_it).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHintDialog.mdismiss();
                    // Message 1 makes messageCallBack finish the screen.
                    mCommonHandler.sendEmptyMessage(1);
                }
            });
            mHintDialog.mShow();
        }
    }
}
