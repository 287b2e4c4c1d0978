/*
 * Fetches a Bluetooth pairing password from the server by sending the OBD command passed in the
 * "psd" extra, then shows it, copies it to the clipboard and lets the user share it. The pairing
 * button opens the system Bluetooth settings. On return the screen queries the server again by
 * phone id, shows a confirm dialog and a device list that EventBus scan events fill, and may
 * restart BleService. Picking a device opens BluetoothConnectActivity with its address and the
 * password, and that screen's result closes this one. HTTP results are parsed in
 * mHttpResultCallBack, and its UI work goes through runOnUiThread.
 */
package com.welleto.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.adapter.ble.BleListAdapter;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.BleAndPsdBean;
import com.welleto.bean.BlePWBean;
import com.welleto.bean.BluetoothLeDeviceBean;
import com.welleto.bean.BluetoothMateBean;
import com.welleto.bean.eventbus.EventBleScanBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.service.BleService;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.LogcatUtils;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.ControlShareDialog;
import com.welleto.widget.PopDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 蓝牙配对页面
 */
public class BluetoothMateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key. Callers put a value under it, and onCreate reads that value into mDID.
     */
    public static final String DEVICE_ID = "DEVICE_ID";
    private Button but_ok;
    private ImageView mImg;
    private ImageView img_fx;
    private TextView tv_dj_fz;//点击复制密码
    private TextView tv_ly_pds;//蓝牙配对秘密
    /**
     * Built fresh on each share tap, so it always carries the current mPw.
     */
    private ControlShareDialog shareDialog;
    /**
     * Device list dialog. It is rebuilt on each return from system settings and set to null once
     * the connect screen returns.
     */
    private PopDialog mDialog;//蓝牙列表

    /**
     * Nulled in onDestroy and on the connect result; after that, showHint does nothing.
     */
    private PopDialog mHintDialog;//提示框
    private BleListAdapter mBleListAdapter;
    private ClipboardManager clipboard;
    private BlePWBean mBlePWBean;//json 返回的密码bean
    private CommonDialog mCommonHintDialog;//提示dialog

    /**
     * Phone id sent with InquiryGainBlePain. When it is empty, that query is skipped.
     */
    private String device_id;
    /**
     * The same BleService intent is used to stop and then start the service, which restarts it.
     */
    private Intent bindIntent;
    /**
     * Taken from the "pw" key of the reply JSON. It stays null until the first reply parses, and
     * it is handed to both the share dialog and the connect screen.
     */
    private String mPw;
    private String mDID;
    private BluetoothMateBean.ObjBean mBleObjBean;
    /**
     * The whole response, kept so messageCallBack can check its status.
     */
    private BluetoothMateBean bleJsonBean;
    /**
     * OBD command string sent by applyForPW, such as a query or an update command.
     */
    private String psd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_mate);
        mDID = getIntent().getStringExtra(DEVICE_ID);
        // Must be read before initView, because initView already sends the first request using
        // psd.
        psd = getIntent().getStringExtra("psd");
        initView();
        isResume = false;
        // Paired with the unregister in onDestroy. Scan events arrive only between these two
        // calls.
        EventBus.getDefault().register(this);
        // Both buttons of this dialog close the screen; see mOnClickCallBack.
        mCommonHintDialog = new CommonDialog(this, "请确定在系统蓝牙界面连接对应设备", "以后配对", "已连接", mOnClickCallBack);
        device_id = BaseApplication.getPhoneDeviceId();
        bindIntent = new Intent(this,
                BleService.class);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHintDialog = null;
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mDialog = new PopDialog();
        mHintDialog = new PopDialog();
        mBleListAdapter = new BleListAdapter(this);
        mImg = (ImageView) findViewById(R.id.img_fuanghui);
        img_fx = (ImageView) findViewById(R.id.img_fx);
        but_ok = (Button) findViewById(R.id.btn_pairing);
        tv_dj_fz = (TextView) findViewById(R.id.tv_dj_fz);
        tv_ly_pds = (TextView) findViewById(R.id.tv_ly_pds);
        mImg.setOnClickListener(this);
        tv_dj_fz.setOnClickListener(this);
        img_fx.setOnClickListener(this);
        but_ok.setOnClickListener(this);
        device_id = BaseApplication.getPhoneDeviceId();
        // Requests the password as soon as the screen opens.
        applyForPW();
    }

    /**
     * Rebuilds the hint layout on each call, so only the latest text is shown.
     */
    private void showHint(int id) {
        if (mHintDialog != null) {
            mHintDialog.initCentralityDialog(this, R.layout.layout_dialog_hint);
            TextView tv_hint = (TextView) mHintDialog.view.findViewById(R.id.tv_hint);
            tv_hint.setText(id);
            mHintDialog.view.findViewById(R.id.btn_i_got_it).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHintDialog.mdismiss();
                }
            });
            mHintDialog.mShow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fuanghui:
                finish();
                break;
            case R.id.img_fx:
                shareDialog = new ControlShareDialog(this, "分享到", mPw);
                shareDialog.show();
                break;
            // Tapping the copy text sends the request again. The success path then copies the new
            // password to the clipboard.
            case R.id.tv_dj_fz:
                applyForPW();
                break;
            case R.id.btn_pairing:
                // Request code 2 is handled in onActivityResult once the user leaves system
                // settings.
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        if (msg.what == HttpApi.ORDER_LIST) {
            if (bleJsonBean != null && !TextUtils.isEmpty(bleJsonBean.getStatus())) {
                if ("failed".equals(bleJsonBean.getStatus())) {
                    CommonDialog.showToast(this, false, bleJsonBean.getMessage());
                }
            }
        }
        mCommonLoadDialog.dismiss();
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            LogcatUtils.d("L-WL", "httpResultCallBack: tag===> " + tag);
            // Only the length is logged; the body, which carries the password, is not.
            LogcatUtils.d("L-WL", "httpResultCallBack: result length===> " + (result == null ? 0 : result.length()));
            // Forwards the tag to the handler first. The parsing below runs on the callback's own
            // thread.
            mCommonHandler.sendEmptyMessage(tag);
            switch (tag) {
                // Request and network errors show the same hint.
                case HttpApi.TAG_REQ_ERR:
                case HttpApi.TAG_NET_ERR:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHint(R.string.ble_device_err);
                        }
                    });
                    break;
                case HttpApi.ORDER_LIST:
                    try {
                        bleJsonBean = new Gson().fromJson(result, BluetoothMateBean.class);

                        // The reply field holds a JSON string. For example, a reply of
                        // {"pw":"1234"} gives mPw "1234".
                        mBleObjBean = GsonUtils.jsonToBean(result, BluetoothMateBean.ObjBean.class);
                        LogcatUtils.d("L-WL", "httpResultCallBack: passwordBean===> " + (mBleObjBean != null));
                        JSONObject repObj = new JSONObject(mBleObjBean.getReply());
                        // If the key is missing or the reply is null, an exception is thrown and
                        // caught below, and mPw keeps its previous value.
                        mPw = repObj.getString("pw");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(mPw)) {
                                    tv_ly_pds.setText(mPw);
                                    // The clipboard gets the trimmed password, while the text view
                                    // shows it untrimmed.
                                    ClipData clip = ClipData.newPlainText("text", mPw.trim());
                                    clipboard.setPrimaryClip(clip);//密码复制到剪切板
                                    showHint(R.string.ble_pw_hint_copy);

                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any parse failure is only logged, and the screen is left unchanged.
                        LogcatUtils.d("L-WL", "httpResultCallBack: e ====> " + e);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 申请密码
     */
    private void applyForPW() {
        // Dismissed in messageCallBack once any result tag arrives.
        mCommonLoadDialog.show();
        // The OBD type comes from account preferences and defaults to "".
        HttpApi.getInstance().sendObdCommand(mHttpResultCallBack, psd, SPAccounts.getString("obdType",""));
    }

    /**
     * Binds the list to the shared adapter, so devices from earlier scan events are still listed.
     */
    private void initDialog() {
        mDialog.initCentralityDialog(this, R.layout.activity_bluetooth_dialog);
        mDialog.view.findViewById(R.id.tv_dialog_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.mdismiss();
            }
        });
        ListView listView = (ListView) mDialog.view.findViewById(R.id.lv_ly);
        listView.setAdapter(mBleListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String address = mBleListAdapter.getClickDevice(position).getBluetoothAddress();
                Intent in = new Intent(BluetoothMateActivity.this, BluetoothConnectActivity.class);
                in.putExtra("macAddr", address);
                in.putExtra("macPw", mPw);
                // Request code 4096 makes onActivityResult close this screen as well.
                startActivityForResult(in, 4096);
                mDialog.mdismiss();
            }
        });
        mDialog.mShow();
    }

    ////===================================扫描蓝牙配对===================================

    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {
        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int position) {
            if (commonDialog == mCommonHintDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    mCommonHintDialog.dismiss();
                    finish();
                } else {
                    mCommonHintDialog.dismiss();
                    finish();
                }
            }
        }
    };


    /**
     * Runs on the main thread, so the adapter only changes on the UI thread. Each event is passed
     * to addDevice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBleList(EventBleScanBean bean) {
        LogcatUtils.d("L-WL", "onEventBleList: name:----->" + bean.getBleName());
        mBleListAdapter.addDevice(new BluetoothLeDeviceBean(bean.getBleName(), bean.getBleAddr(), bean.getBleRssi()));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Asks the server using the phone's device id after the user returns from system
                // Bluetooth settings. Without phone-state permission there is no id to send.
                if (!TextUtils.isEmpty(device_id)) {
                    HttpApi.getInstance().InquiryGainBlePain(device_id, mHttpResultCallBack);
                }
                // The confirm dialog is shown first, and initDialog then shows the device list
                // above it.
                mCommonHintDialog.show();
                initDialog();
                // Reads the stored pairing list under "blenooff"; a null or empty list skips the
                // restart.
                List<BleAndPsdBean> bleAndpsdList = SPSettings.getBleAndpsdList("blenooff");
                if (bleAndpsdList != null && bleAndpsdList.size() > 0) {
                    for (int i = 0; i < bleAndpsdList.size(); i++) {
                        BleAndPsdBean bleAndPsdBean = bleAndpsdList.get(i);
                        // Each entry for the current account with no_off equal to 1 restarts the
                        // service. Two such entries restart it twice.
                        if (bleAndPsdBean.getdId().equals(SPSettings.getString("accounts", "")) && bleAndPsdBean.getNo_off() == 1) {
                            stopService(bindIntent);
                            startService(bindIntent);
                        }
                    }
                }
                break;
            case 4096:
                // Nulling both dialogs makes any later showHint a no-op before the screen
                // finishes.
                if (mHintDialog != null) {
                    mHintDialog.mdismiss();
                    mHintDialog = null;
                }
                if (mDialog != null) {
                    mDialog.mdismiss();
                    mDialog = null;
                }
                finish();
                break;
            default:
                break;
        }
    }
}
