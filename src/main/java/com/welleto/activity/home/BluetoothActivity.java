/*
 * Shows the connection status of a Bluetooth helper device for the current account and lets the
 * user reconnect it. On creation it looks up the account's on/off flag in the stored "blenooff"
 * list: a flag of 1 lays the screen out from the "network" and "ble_type" intent extras, anything
 * else opens a dialog offering to turn the switch on. Reconnecting restarts BleService and,
 * fifteen seconds later, picks which status views to show from the `type` label that onMoonEvent
 * last set from BleService events. The activity stays registered with the default EventBus from
 * onCreate until onDestroy.
 */
package com.welleto.activity.home;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.bean.BleAndPsdBean;
import com.welleto.bean.eventbus.EventBleConnectBean;
import com.welleto.main.R;
import com.welleto.service.BleService;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class BluetoothActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by the settings and device-search screens; any result that comes back
     * with it closes this screen in onActivityResult.
     */
    public static final int BLUETOOTHACTIVITY_REQUESTCODE = 16;
    private ImageView img_bluetooth_ly;
    private ImageView mImg;
    private ImageView img_sz;
    private TextView mTv;
    private Button mBut;
    private GifImageView gif_img;
    private LinearLayout mLlt;
    private ImageView img_statue;
    private LinearLayout llt_cxlj;
    /**
     * Built once in onCreate so that initdjs always stops and restarts BleService with the same
     * intent.
     */
    private Intent bindIntent;
    /**
     * Connection label written by onMoonEvent and read by the delayed check in initdjs; it stays
     * null until the first event arrives, which sends that check to its final branch.
     */
    private String type;
    private LinearLayout llt_myzt;
    private ImageView img_bluetooth_xh;
    /**
     * Intent extra compared with a fixed string in setView; any other value, null included, gets
     * the no-signal icon.
     */
    private String network;
    /**
     * Intent extra that setView matches against two fixed strings; any other value, null included,
     * shows the llt_myzt panel.
     */
    private String ble_type;
    private int type1;
    private CommonDialog mBleDialog;
    public static final String EXTRA_CAR_BEAN = "carBean";
    /**
     * Results of getNetWorkType; it returns -1 for a connected network that is neither WIFI nor
     * MOBILE.
     */
    private static final int NETWORKTYPE_WIFI = 0;
    private static final int NETWORKTYPE_4G = 1;
    private static final int NETWORKTYPE_2G = 2;
    private static final int NETWORKTYPE_NONE = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        // Registered before initView, which may already start BleService, so connection events
        // from that start find a subscriber.
        EventBus.getDefault().register(this);
        // Must be set before initView runs, because initView can reach initdjs, which uses this
        // intent.
        bindIntent = new Intent(this, BleService.class);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取网络状态
     */
    public static int getNetWorkType(Context context) {

        int mNetWorkType = -1;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // A missing or not-yet-connected network counts as no network (3).
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();

            if (type.equalsIgnoreCase("WIFI")) {
                mNetWorkType = NETWORKTYPE_WIFI;
            } else if (type.equalsIgnoreCase("MOBILE")) {
                // A mobile link counts as 4G only when the telephony network type is LTE; every
                // other radio type maps to NETWORKTYPE_2G.
                mNetWorkType = isFastMobileNetwork(context) ? NETWORKTYPE_4G : NETWORKTYPE_2G;
            }
        } else {
            mNetWorkType = NETWORKTYPE_NONE;
        }

        return mNetWorkType;
    }

    /**
     * 判断是否为4g
     */
    private static boolean isFastMobileNetwork(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Compares a single constant, so any radio type other than LTE returns false.
        return telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    private void initView() {
        // Right button turns the account's switch on and lays out the screen; the other button
        // closes the activity (see mOnClickCallBack).
        mBleDialog = new CommonDialog(BluetoothActivity.this, "打开蓝牙开关才能连接蓝牙设备，现在去打开？", "取消", "打开", mOnClickCallBack);
        mImg = (ImageView) findViewById(R.id.img_fuanghui);
        img_sz = (ImageView) findViewById(R.id.img_sz);
        img_bluetooth_ly = (ImageView) findViewById(R.id.img_bluetooth_ly);
        img_bluetooth_xh = (ImageView) findViewById(R.id.img_bluetooth_xh);
        mTv = (TextView) findViewById(R.id.tv_bluetooth_jiaocheng);
        mTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTv.getPaint().setAntiAlias(true);
        gif_img = (GifImageView) findViewById(R.id.gif_img);
        mLlt = (LinearLayout) findViewById(R.id.llt_img_statue);
        img_statue = (ImageView) findViewById(R.id.img_statue);
        llt_cxlj = (LinearLayout) findViewById(R.id.llt_cxlj);
        llt_myzt = (LinearLayout) findViewById(R.id.llt_myzt);
        mBut = (Button) findViewById(R.id.but_cxlj);
        mTv.setOnClickListener(this);
        img_bluetooth_ly.setOnClickListener(this);
        mImg.setOnClickListener(this);
        img_sz.setOnClickListener(this);
        mBut.setOnClickListener(this);

        network = getIntent().getStringExtra("network");
        ble_type = getIntent().getStringExtra("ble_type");
        // Every stored entry whose getdId equals the saved "accounts" string drives the screen:
        // flag 1 calls setView, any other value shows the dialog. If no entry matches, or the list
        // is null or empty, neither happens and the views keep their layout defaults; several
        // matching entries each trigger their own branch.
        List<BleAndPsdBean> bleAndpsdList = SPSettings.getBleAndpsdList("blenooff");
        if (bleAndpsdList!=null&&bleAndpsdList.size()>0){
            for (int i = 0; i < bleAndpsdList.size(); i++) {
                BleAndPsdBean bleAndPsdBean = bleAndpsdList.get(i);
                if (bleAndPsdBean.getdId().equals(SPSettings.getString("accounts", ""))) {
                if (bleAndPsdBean.getNo_off()==1){
                    setView();
                }else {
                    mBleDialog.show();
                }
                }
            }
        }
    }

    /**
     * With Bluetooth on, "已连接" shows the connected status image, "已断开" shows the progress
     * animation and restarts the service through initdjs, and any other value shows llt_myzt. With
     * Bluetooth off it asks the system to make the device discoverable; with no adapter it shows a
     * toast and closes.
     */
    private void setView() {
        if (!TextUtils.isEmpty(network)&&"有网络".equals(network)){
            img_bluetooth_xh.setImageResource(R.mipmap.bluetooth_xinghao);
        }else {
            img_bluetooth_xh.setImageResource(R.mipmap.bluetooth_xh_zt);
        }
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        if (blueadapter != null) {// 本机有蓝牙功能
            if (blueadapter.isEnabled()) {// 蓝牙功能是否打开
                if ("已连接".equals(ble_type)) {
                    mLlt.setVisibility(View.VISIBLE);
                    img_statue.setImageResource(R.mipmap.ic_cbljz);
                    llt_cxlj.setVisibility(View.GONE);
                    gif_img.setVisibility(View.GONE);
                    llt_myzt.setVisibility(View.GONE);
                } else if("已断开".equals(ble_type)){
                    gif_img.setVisibility(View.VISIBLE);
                    mLlt.setVisibility(View.GONE);
                    llt_cxlj.setVisibility(View.GONE);
                    llt_myzt.setVisibility(View.GONE);
                    initdjs();
                }else {
                    mLlt.setVisibility(View.GONE);
                    llt_cxlj.setVisibility(View.GONE);
                    gif_img.setVisibility(View.GONE);
                    llt_myzt.setVisibility(View.VISIBLE);
                }
            } else {// 请求用户开启蓝牙并设为可被发现
                // Requesting discoverability also asks the user to switch Bluetooth on; it is
                // started without a request code, so its return never reaches onActivityResult or
                // closes this screen.
                Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                // Requested visibility of 200 seconds.
                in.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
                startActivity(in);
            }
        } else {
            CommonDialog.showToast(this, false, "手机没有蓝牙模块");
            finish();
        }
    }

    /**
     * Right button: for every entry matching the account, a flag of 0 becomes 1 and any other
     * value becomes 0; the full list is saved back and setView runs, even when the list was null
     * or empty. Any other button closes the screen.
     */
    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {
        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int position) {
            if (commonDialog == mBleDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    List<BleAndPsdBean> bleList = SPSettings.getBleAndpsdList("blenooff");
                    if (bleList != null && bleList.size() > 0) {
                        List<BleAndPsdBean> newList = new ArrayList<>();
                        if(newList!=null){
                            newList.clear();
                        }
                        for (int i = 0; i < bleList.size(); i++) {
                            BleAndPsdBean bleBean = bleList.get(i);
                            if (SPSettings.getString("accounts", "").equals(bleBean.getdId())) {
                                if (bleBean.getNo_off() == 0) {
                                    bleBean.setNo_off(1);
                                } else {
                                    bleBean.setNo_off(0);
                                }
                            }
                            // Every entry is copied, changed or not, so the saved list keeps other
                            // accounts' entries.
                            newList.add(bleBean);
                        }
                        SPSettings.setBleAndpsdList("blenooff", newList);
                    }
                    setView();
                } else {
                   finish();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_fuanghui:// 返回
                finish();
                break;
            case R.id.img_sz:// 设置
                // Opened with the shared request code, so returning from settings closes this
                // screen too.
                startActivityForResult(new Intent(BluetoothActivity.this, BluetoothSetActivity.class),BLUETOOTHACTIVITY_REQUESTCODE);
                break;
            case R.id.img_bluetooth_ly:// 蓝牙助力器（查询并连接）
                // Passes a fixed password extra and the device id stored under "obdType", then
                // finish() closes this screen immediately instead of waiting for a result.
                startActivityForResult(new Intent(BluetoothActivity.this, BluetoothMateActivity.class)
                        .putExtra("psd", "OBD-BT-PWD-UD")
                        .putExtra("DEVICE_ID", SPAccounts.getString("obdType","")),BLUETOOTHACTIVITY_REQUESTCODE);
                finish();
                break;
            case R.id.tv_bluetooth_jiaocheng:// 教程
                startActivity(new Intent(BluetoothActivity.this, BluetoothCourseActivity.class));
                break;
            case R.id.but_cxlj:// 重新连接
                // The animation is shown before the switch check, so it stays visible even when
                // the dialog opens instead of a reconnect.
                gif_img.setVisibility(View.VISIBLE);
                mLlt.setVisibility(View.GONE);
                llt_cxlj.setVisibility(View.GONE);
                llt_myzt.setVisibility(View.GONE);
                // Same account lookup as initView, but flag 1 goes straight to initdjs without
                // rechecking the adapter or the extras.
                List<BleAndPsdBean> bleAndpsdList = SPSettings.getBleAndpsdList("blenooff");
                if (bleAndpsdList!=null&&bleAndpsdList.size()>0){
                    for (int i = 0; i < bleAndpsdList.size(); i++) {
                        BleAndPsdBean bleAndPsdBean = bleAndpsdList.get(i);
                        if (bleAndPsdBean.getdId().equals(SPSettings.getString("accounts", ""))) {
                            if (bleAndPsdBean.getNo_off()==1){
                                initdjs();
                            }else {
                                mBleDialog.show();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes on any result code, including a cancelled one.
        if (requestCode == BLUETOOTHACTIVITY_REQUESTCODE) {
            finish();
        }
    }

    // 获取蓝牙连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(EventBleConnectBean bean) {
        // Only a connected state changes the views at once; the disconnected and default states
        // just record a label, which takes effect when the delayed check in initdjs runs.
        switch (bean.getBleState()) {
            case BleService.BLE_STATE_CONNECTED:
                mLlt.setVisibility(View.VISIBLE);
                img_statue.setImageResource(R.mipmap.ic_cbljz);
                llt_cxlj.setVisibility(View.GONE);
                gif_img.setVisibility(View.GONE);
                llt_myzt.setVisibility(View.GONE);
                type = "蓝牙连接";
                break;
            case BleService.BLE_STATE_DISCONNECTED:
                type = "蓝牙断开";
                break;
            default:
                type = "未配对";
                break;
        }

    }

    /**
     * Stops and starts BleService again with bindIntent, then a background thread sleeps and posts
     * the layout choice to the UI thread. Each call starts its own thread, so two quick reconnect
     * taps give two delayed updates, each reading whatever `type` holds when it fires.
     */
    private void initdjs() {
        stopService(bindIntent);
        startService(bindIntent);
        new Thread() {
            public void run() {
                try {
                    // 15000 ms (15 s) is the window in which BleService events can set `type`
                    // before the result is shown.
                    Thread.sleep(15000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("未配对".equals(type)) {// 未配对
                                llt_myzt.setVisibility(View.VISIBLE);
                                mLlt.setVisibility(View.GONE);
                                llt_cxlj.setVisibility(View.GONE);
                                gif_img.setVisibility(View.GONE);
                            } else if ("蓝牙连接".equals(type)) {// 连接
                                mLlt.setVisibility(View.VISIBLE);
                                llt_myzt.setVisibility(View.GONE);
                                llt_cxlj.setVisibility(View.GONE);
                                gif_img.setVisibility(View.GONE);
                                img_statue.setImageResource(R.mipmap.ic_cbljz);
                            } else if ("蓝牙断开".equals(type)) {// 断开
                                llt_cxlj.setVisibility(View.VISIBLE);
                                mLlt.setVisibility(View.VISIBLE);
                                img_statue.setImageResource(R.mipmap.ic_ljcs);
                                gif_img.setVisibility(View.GONE);
                                img_statue.setImageResource(R.mipmap.ic_ljcs);
                            } else {// 其他状态
                                llt_cxlj.setVisibility(View.VISIBLE);
                                mLlt.setVisibility(View.VISIBLE);
                                img_statue.setImageResource(R.mipmap.ic_ljcs);
                                gif_img.setVisibility(View.GONE);
                                img_statue.setImageResource(R.mipmap.ic_ljcs);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
