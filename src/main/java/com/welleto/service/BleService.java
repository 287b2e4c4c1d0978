/*
 * Keeps a foreground Bluetooth LE link to one stored device address and turns its notifications
 * into EventBus events. Scanning, connecting, enabling notifications and parsing frames run as a
 * callback chain: connect scans for the stored MAC, scanCallback connects to the first hit,
 * connectCallBack enables notifications, and notifyCallback parses each incoming frame. Failures
 * and disconnects loop back into connect after a short delay. Commands arrive as EventBleOrder
 * events or through LocalBinder calls, and each write is logged to operatingRecordList. BLE_STATE,
 * mScanning and mBleDevice are shared by all these paths, and the signal bytes in incoming frames
 * drive an automatic lock.
 */
package com.welleto.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.welleto.Command;
import com.welleto.bean.BleAndPsdBean;
import com.welleto.bean.ControlListBean;
import com.welleto.bean.RecordBean;
import com.welleto.bean.eventbus.EventBleAddrBean;
import com.welleto.bean.eventbus.EventBleCommandSucceedBean;
import com.welleto.bean.eventbus.EventBleConnectBean;
import com.welleto.bean.eventbus.EventBleHintBean;
import com.welleto.bean.eventbus.EventBleOrder;
import com.welleto.bean.eventbus.EventBleRssiBean;
import com.welleto.bean.eventbus.EventBleScanBean;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.HexUtil;
import com.welleto.utils.LogUtils;
import com.welleto.utils.LogcatUtils;
import com.welleto.utils.VerifyUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ble蓝牙service
 *
 */

public class BleService extends Service {

    /**
     * The device found by the last scan; every write and notify targets it, and the send methods
     * do nothing while it is null.
     */
    private BleDevice mBleDevice;
    /**
     * Set by onScanStarted and cleared by onScanFinished; connect returns early while it is true,
     * so repeated connect calls do not start overlapping scans.
     */
    private boolean mScanning;
    /**
     * Log of issued commands, each with a numeric code: 1 auto-lock, 2 unlock or auto-unlock, 3
     * lock, 4 start, 5 stop, 6 trunk, 7 find car, 8 open window, 9 close window. sendAutoLock
     * reads the newest entry from a worker thread.
     */
    private List<RecordBean> operatingRecordList = Collections.synchronizedList(new ArrayList<RecordBean>());

    /**
     * Writes go to write_UUID and notifications arrive on read_UUID, both under service_UUID.
     */
    private static final String service_UUID = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
    private static final String write_UUID = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    private static final String read_UUID = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";

    public static final int BLE_STATE_NORMAL = 0;//蓝牙未连接
    public static final int BLE_STATE_CONNECTED = 4;//蓝牙连接成功
    public static final int BLE_STATE_DISCONNECTED = 5;//蓝牙断开连接
    /**
     * Only CONNECTED is set when a notification arrives, not when the GATT connection succeeds, so
     * the link counts as connected only once the device has sent data.
     */
    private int BLE_STATE = BLE_STATE_NORMAL;
    private static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_CHANNEL = "ble";
    private boolean receiveDB = false;//收到自动关机的dB
    private boolean autoUnlockSucceed = false;//标记自动解锁是否成功
    /**
     * These three fields hold the state of the auto-lock detector in openAutoLock across frames.
     */
    private int newRssi = 0;
    private int lastRssi = 0;
    private int highRssi = 0;//记录跳变

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter-state receiver and the EventBus subscription registered here must stay
        // paired with the unregister calls in onDestroy.
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBleReceiver, intentFilter);
        EventBus.getDefault().register(this);  //EventBus开启
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Each BleAndPsdBean entry pairs an id with an on/off flag. Only an entry whose id equals
        // the stored "accounts" value and whose flag is 1 allows a connect.
        List<BleAndPsdBean> listData = SPSettings.getBleAndpsdList("blenooff");
        // A null or empty list means no preference was saved, so the service connects
        // unconditionally at the else branch.
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                BleAndPsdBean bean = listData.get(i);
                String carId = bean.getdId();
                String account = SPSettings.getString("accounts", "");
                int onoff = bean.getNo_off();
                // Several matching entries would each call connect; the mScanning guard and
                // BLE_STATE checks in connect keep the later calls from starting a second scan
                // once the first is running.
                if (carId.equals(account)) {
                    if (onoff == 1) {
                        connect();
                    }
                }
            }
        } else {
            connect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocalBinder, and all of them return this same service instance.
        return new LocalBinder();
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A foreground notification needs an id other than 0 and, from Android 8, a channel.
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_app)
                .setContentTitle(getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(NOTIFICATION_CHANNEL);
        }
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(NOTIFICATION_ID, notification);
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // runs init again and reconnects.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Posted before teardown so subscribers show the link as down even though no disconnect
        // callback fires after destroy.
        EventBus.getDefault().post(new EventBleConnectBean(null, null, BLE_STATE_DISCONNECTED));
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().destroy();
        unregisterReceiver(mBleReceiver);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * 广播，监听手机蓝牙状态
     */
    private BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only STATE_ON and STATE_OFF change anything; the transitional states are just
            // logged.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        LogUtils.showResult("蓝牙", "STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        LogUtils.showResult("蓝牙", "STATE_ON 手机蓝牙开启");
                        // Waits 2000 ms after the adapter reports on before rerunning init, giving
                        // the stack time to accept scans.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                init();
                            }
                        }, 2000);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        LogUtils.showResult("蓝牙", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        LogUtils.showResult("蓝牙", "STATE_OFF 手机蓝牙关闭");
                        // Switching the phone's Bluetooth off resets to NORMAL and destroys the
                        // manager, so the 2000 ms init after STATE_ON starts over from a fresh
                        // scan.
                        BLE_STATE = BLE_STATE_NORMAL;
                        EventBus.getDefault().post(new EventBleConnectBean(null, null, BLE_STATE));
                        BleManager.getInstance().cancelScan();
                        BleManager.getInstance().destroy();
                        break;
                }
            }
        }
    };

    /**
     * 连接蓝牙
     */
    public void connect() {
        // Preconditions are checked in order: BLE support, adapter enabled, stored MAC present,
        // MAC among bonded devices. The first one that fails posts NORMAL and stops.
        if (!BleManager.getInstance().isSupportBle()) {
            LogUtils.showResult("蓝牙", "该设备不支持蓝牙");
            BLE_STATE = BLE_STATE_NORMAL;
            EventBus.getDefault().post(new EventBleConnectBean(null, null, BLE_STATE));
            return;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            LogUtils.showResult("蓝牙", "蓝牙已关闭");
            BLE_STATE = BLE_STATE_NORMAL;
            EventBus.getDefault().post(new EventBleConnectBean(null, null, BLE_STATE));
            return;
        }
        // The MAC comes from SPAccounts, while init reads its account from SPSettings.
        String strMacAddr = SPAccounts.getString("carmac", "");

        LogUtils.showResult("蓝牙", "地址==" + strMacAddr);
        if (VerifyUtils.isNull(strMacAddr)) {
            LogUtils.showResult("蓝牙", "mac地址为空");
            BLE_STATE = BLE_STATE_NORMAL;
            EventBus.getDefault().post(new EventBleConnectBean(null, null, BLE_STATE));
            return;
        }

        // The stored MAC is compared with String.equals, so it must match the case and format
        // returned by BluetoothDevice.getAddress exactly.
        boolean isPair = false;
        Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice device : bondedDevices) {
            if (strMacAddr.equals(device.getAddress())) {
                isPair = true;//在以配对的列表中
            }
        }
        // A device that is not bonded with the phone is never scanned for, even if it is in range.
        if (!isPair) {
            BLE_STATE = BLE_STATE_NORMAL;
            EventBus.getDefault().post(new EventBleConnectBean(null, null, BLE_STATE));
            return;
        }

        // Returning here while a scan runs means a connect request during a scan is dropped, not
        // queued.
        if (mScanning) {
            return;
        }
        // In CONNECTED state, a rescan happens only when the stored MAC changed; the same MAC
        // leaves the working link alone.
        switch (BLE_STATE) {
            case BLE_STATE_NORMAL:
            case BLE_STATE_DISCONNECTED:
                // DISCONNECTED is posted before the scan to mean "searching"; NORMAL means a
                // precondition failed. Then a fresh scan limited to the stored MAC.
                BLE_STATE = BLE_STATE_DISCONNECTED;
                EventBus.getDefault().post(new EventBleConnectBean(null, null, BLE_STATE));
                BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                        .setDeviceMac(strMacAddr)// 只扫描指定 mac 的设备
                        .setAutoConnect(false)
                        .setScanTimeOut(0)// 扫描超时时间
                        .build();
                BleManager.getInstance().initScanRule(scanRuleConfig);
                BleManager.getInstance().scan(scanCallback);
                break;
            case BLE_STATE_CONNECTED:
                // mBleDevice is set in onScanning before any notification can set BLE_STATE to
                // CONNECTED, so it is not null on this path.
                if (!strMacAddr.equals(mBleDevice.getMac())) {
                    BleManager.getInstance().disconnect(mBleDevice);
                    BleScanRuleConfig newMacScanRuleConfig = new BleScanRuleConfig.Builder()
                            .setDeviceMac(strMacAddr)// 只扫描指定 mac 的设备
                            .setAutoConnect(false)
                            .setScanTimeOut(0)// 扫描超时时间
                            .build();
                    BleManager.getInstance().initScanRule(newMacScanRuleConfig);
                    BleManager.getInstance().scan(scanCallback);
                }
                break;
        }
    }

    /**
     * 扫描设备回调
     */
    BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {
            LogUtils.showResult("蓝牙", "开始扫描");
            mScanning = true;
        }

        @Override
        public void onScanning(BleDevice result) {
            LogUtils.showResult("蓝牙", "扫描到" + result.getName());
            // The scan is filtered to the stored MAC, so the first reported device is taken as the
            // target without checking its name.
            mBleDevice = result;
            EventBus.getDefault().post(new EventBleScanBean(result.getName(), result.getMac(), result.getRssi()));
            // The scan is cancelled at the first hit, so at most one connect is started per scan.
            BleManager.getInstance().cancelScan();
            // The 500 ms delay lets the cancelled scan wind down before the GATT connect begins.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleManager.getInstance().connect(mBleDevice, connectCallBack);
                }
            }, 500);
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            // Clearing the flag here is what allows the next connect call to scan again.
            mScanning = false;
            LogUtils.showResult("蓝牙", "扫描结束");
        }
    };

    /**
     * 连接设备回调
     */
    BleGattCallback connectCallBack = new BleGattCallback() {
        @Override
        public void onStartConnect() {
            LogUtils.showResult("蓝牙", "开始连接");
        }

        @Override
        public void onConnectFail(BleException exception) {
            LogUtils.showResult("蓝牙", "连接失败");
            // Hint code 1 tells subscribers a connect attempt failed; BLE_STATE stays
            // DISCONNECTED, so the retry below starts a fresh scan.
            EventBus.getDefault().post(new EventBleHintBean(1));
            // The retry repeats every 500 ms for as long as connects keep failing and the
            // preconditions in connect still hold.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, 500);
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.showResult("蓝牙", "连接成功");
            // Notifications are enabled 500 ms after the connection, on mBleDevice, which is the
            // same device passed to connect.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BleManager.getInstance().notify(
                            mBleDevice, service_UUID, read_UUID, notifyCallback);
                }
            }, 500);
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            LogUtils.showResult("蓝牙", "连接中断");
            // Posting DISCONNECTED first lets a retry through connect take the scan branch instead
            // of the same-MAC branch.
            BLE_STATE = BLE_STATE_DISCONNECTED;
            EventBus.getDefault().post(new EventBleConnectBean(null, null, BLE_STATE));
            BleManager.getInstance().removeNotifyCallback(bleDevice, read_UUID);
            BleManager.getInstance().removeWriteCallback(bleDevice, write_UUID);
            // Closing the GATT releases the old connection before the reconnect below opens a new
            // one.
            gatt.close();
            // The reconnect is posted on the shared CommonRequest handler, not a new Handler, but
            // with the same 500 ms delay as the other retries.
            CommonRequest.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, 500);
        }
    };

    /**
     * 打开通知操作回调
     */
    BleNotifyCallback notifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            LogUtils.showResult("蓝牙", "打开通知操作成功");
            // A new list replaces the old log on each successful notify setup, so commands sent
            // over an earlier connection no longer affect sendAutoLock.
            operatingRecordList = Collections.synchronizedList(new ArrayList<RecordBean>());
            operatingRecordList.clear();
            autoUnlockCount = 0;
            List<ControlListBean> commandList = SPAccounts.getControlList("controllist" + SPAccounts.getString("carId", ""));
            // With no saved control list for the current carId, the auto-unlock is skipped
            // entirely.
            if (!commandList.isEmpty()) {
                ControlListBean controlListBean = commandList.get(0);
                String command = controlListBean.getCommand();
                int succeed = controlListBean.getSucceed();
                // If the newest saved command is one of the two unlock labels with succeed 0, the
                // auto-unlock is skipped; any other first entry lets it run.
                if (succeed == 0 && ("解锁(蓝牙)".equals(command) || "解锁".equals(command))) {
                    return;
                }
            } else {
                return;
            }
            //连接成功，发送一次自动解锁命令
            CommonRequest.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.showResult("蓝牙", "执行自动解锁");
                    // The auto-unlock write runs 500 ms after the notify setup; its callbacks are
                    // empty, so the result is not checked.
                    BleManager.getInstance().write(
                            mBleDevice,
                            service_UUID, write_UUID,
                            Command.OBD_AUTO_UNLOCK,
                            new BleWriteCallback() {
                                @Override
                                public void onWriteSuccess(int current, int total, byte[] justWrite) {

                                }

                                @Override
                                public void onWriteFailure(BleException exception) {

                                }
                            });
                    // Logged as code 2, the same as a manual unlock, so sendAutoLock treats it as
                    // an unlock that may be followed by an auto-lock.
                    operatingRecordList.add(new RecordBean(2, new Date(System.currentTimeMillis())));
                }
            }, 500);
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            LogUtils.showResult("蓝牙", "打开通知操作失败");
            // Disconnecting here leads to onDisConnected, which schedules the reconnect, so a
            // failed notify setup ends in a full reconnect cycle.
            BleManager.getInstance().disconnect(mBleDevice);
            autoUnlockSucceed = false;
        }

        @Override
        public void onCharacteristicChanged(byte[] data) {
            // Every notification, even one too short to parse, marks the link CONNECTED and posts
            // that state again.
            BLE_STATE = BLE_STATE_CONNECTED;
            EventBus.getDefault().post(new EventBleConnectBean(null, null, BLE_STATE));
            // Frames shorter than 6 bytes carry no command, because the command is read from bytes
            // 4 and 5.
            if (data != null && data.length >= 6) {
                LogUtils.showResult("ble", "接收数据" + HexUtil.encodeHexStr(data));
                //解析原始数据
                byte[] cmd = new byte[2];
                // Bytes 4 and 5 are hex-encoded into a four-character string, for example 0xA0
                // 0x00 gives "a000"; all comparisons below use lowercase hex.
                System.arraycopy(data, 4, cmd, 0, 2);
                String newCommand = HexUtil.encodeHexStr(cmd);
                // A frame whose byte 4 is 0xAB is a signal report: byte 5 feeds both the signal
                // counter and the auto-lock detector.
                if (newCommand.startsWith("ab")) {
                    byte rssi = data[5];
                    calculateRssi(rssi);
                    openAutoLock(rssi);
                    // saveAddr starts true and is set false here, so only the first signal frame
                    // after the service starts posts the address and name.
                    if (saveAddr) {
                        dbCount = 0;
                        EventBus.getDefault().post(new EventBleAddrBean(mBleDevice.getMac()));
                        EventBus.getDefault().post(new EventBleConnectBean(mBleDevice.getName(), mBleDevice.getMac(), BLE_STATE_CONNECTED));
                        saveAddr = false;
                    }
                } else if (newCommand.equals("a000")) {
                    // Each reply code maps to a result number for EventBleCommandSucceedBean. A
                    // trailing "00" maps to 0 to 7 and a trailing "01" to 8 to 15; "a300" and
                    // "a800" both give 4, and "a200" and "a700" both give 5. Unknown codes post
                    // nothing.
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(1));
                } else if (newCommand.equals("a100")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(0));
                } else if (newCommand.equals("a200")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(5));
                } else if (newCommand.equals("a300")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(4));
                } else if (newCommand.equals("a800")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(4));
                } else if (newCommand.equals("a700")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(5));
                } else if (newCommand.equals("a400")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(6));
                } else if (newCommand.equals("a500")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(7));
                } else if (newCommand.equals("a600")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(2));
                } else if (newCommand.equals("ac00")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(3));
                } else if (newCommand.equals("a001")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(9));
                } else if (newCommand.equals("a101")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(8));
                } else if (newCommand.equals("a201")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(13));
                } else if (newCommand.equals("a301")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(12));
                } else if (newCommand.equals("a401")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(14));
                } else if (newCommand.equals("a501")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(15));
                } else if (newCommand.equals("a601")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(10));
                } else if (newCommand.equals("ac01")) {
                    EventBus.getDefault().post(new EventBleCommandSucceedBean(11));
                }
            }
        }
    };

    int dbCount = 0;
    private boolean saveAddr = true;
    private int autoUnlockCount = 0;
    private int rssi = 0;

    /**
     * Masking with 0xff reads the signed byte as 0 to 255, for example a byte of -1 becomes 255
     * and 0x3C stays 60.
     */
    private void calculateRssi(byte rawRssi) {
        rssi = rawRssi & 0xff;
        LogUtils.showResult("ble", "rssi=" + rssi);
        EventBus.getDefault().post(new EventBleRssiBean(rssi));
        // Readings of 85 and above return early, so they never reset dbCount; only the first
        // signal frame resets it, through saveAddr.
        if (rssi < 85)
            dbCount++;
        else
            return;

        // receiveDB becomes true on the fourth reading below 85, because dbCount must exceed 3.
        if (dbCount > 3) {
            receiveDB = true;
        }

    }

    /**
     * Lets a bound client call the send methods directly on this service instead of posting
     * EventBleOrder events.
     */
    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    /**
     * 自动锁门功能
     */
    private void openAutoLock(byte rawRssi) {
        // Like calculateRssi, the reading is taken as 0 to 255.
        int rssi = rawRssi & 0xff;//把负数转成正数
        // Readings below 65 are counted in highRssi only while no high reading is pending, and the
        // latest one is kept in lastRssi.
        if (rssi < 65 && newRssi == 0) {
            highRssi++;
            lastRssi = rssi;
        } else if (lastRssi != 0 && rssi > 80 && highRssi > 2) {
            // A reading above 80 counts only after at least three low readings, because highRssi
            // must exceed 2. Example: 60, 62, 58 give highRssi 3 and lastRssi 58, then 85 sets
            // newRssi to 85.
            newRssi = rssi;
            highRssi = 0;
        }
        // Continuing the example, 85 minus 58 is 27, which is at least 10, so all three counters
        // reset and an auto-lock is sent. Three new low readings are then needed before it can
        // fire again.
        if (lastRssi != 0 && newRssi != 0) {
            if ((newRssi - lastRssi) >= 10) {
                //自动锁门
                LogcatUtils.d("L-WL", "onCharacteristicChanged: ---------------------------> 自动锁门");
                lastRssi = 0;
                newRssi = 0;
                highRssi = 0;
                sendAutoLock();
            }
        }
    }

    /**
     * 自动锁门
     */
    public void sendAutoLock() {
        // The write runs on a new thread, while operatingRecordList is also appended from
        // main-thread callers, so the list is a synchronized one.
        new Thread() {
            @Override
            public void run() {
                // No write happens before a device has been found, even if the detector fires.
                if (mBleDevice != null) {
                    boolean haveUnlock = true;
                    // Only the newest record decides: if it is a lock (3) or an earlier auto-lock
                    // (1), nothing is sent, so repeated triggers do not lock twice in a row. An
                    // empty log lets the lock go out.
                    for (int i = operatingRecordList.size() - 1; i >= 0; i--) {
                        RecordBean bean = operatingRecordList.get(i);
                        int operating = bean.getCommand();
                        if (i == operatingRecordList.size() - 1) {
                            if (operating == 1 || operating == 3) {
                                haveUnlock = false;
                                break;
                            }
                        }
                    }
                    // The check and the add below are separate calls on the synchronized list, so
                    // a record added from the main thread in between is not seen by this check.
                    if (haveUnlock) {
                        BleManager.getInstance().write(
                                mBleDevice,
                                service_UUID, write_UUID,
                                Command.OBD_AUTO_LOCK,
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {

                                    }

                                    @Override
                                    public void onWriteFailure(BleException exception) {

                                    }
                                });
                        // Logged as code 1 so that the next trigger sees the newest record as an
                        // auto-lock and skips.
                        operatingRecordList.add(new RecordBean(1, new Date(System.currentTimeMillis())));
                    }
                }
            }
        }.start();
    }

    /**
     * 执行动作
     */
    public void sendUnlock() {
        // Each send method follows the same pattern: skip when no device is known, issue the write
        // with empty callbacks, then log a record. The record is appended as soon as the write is
        // issued, without waiting for its outcome.
        if (mBleDevice != null) {
            BleManager.getInstance().write(
                    mBleDevice,
                    service_UUID, write_UUID,
                    Command.OBD_UNLOCK,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
            // Code 2 marks an unlock, which makes the next auto-lock trigger eligible to send.
            operatingRecordList.add(new RecordBean(2, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Logs code 3, which blocks the auto-lock until some other command is logged.
     */
    public void sendLock() {
        if (mBleDevice != null) {
            BleManager.getInstance().write(
                    mBleDevice,
                    service_UUID, write_UUID,
                    Command.OBD_LOCK,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
            operatingRecordList.add(new RecordBean(3, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Logs code 6; like every code other than 1 and 3, it leaves the auto-lock free to fire.
     */
    public void sendOpenTrunk() {
        if (mBleDevice != null) {
            BleManager.getInstance().write(
                    mBleDevice,
                    service_UUID, write_UUID,
                    Command.OBD_OPEN_TRUNK,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
            operatingRecordList.add(new RecordBean(6, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Logs code 7.
     */
    public void sendFindCar() {
        if (mBleDevice != null) {
            BleManager.getInstance().write(
                    mBleDevice,
                    service_UUID, write_UUID,
                    Command.OBD_FIND_CAR,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
            operatingRecordList.add(new RecordBean(7, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Logs code 4.
     */
    public void sendStartCar() {
        if (mBleDevice != null) {
            BleManager.getInstance().write(
                    mBleDevice,
                    service_UUID, write_UUID,
                    Command.OBD_START_CAR,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
            operatingRecordList.add(new RecordBean(4, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Logs code 5.
     */
    public void sendStopCar() {
        if (mBleDevice != null) {
            BleManager.getInstance().write(
                    mBleDevice,
                    service_UUID, write_UUID,
                    Command.OBD_STOP_CAR,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
            operatingRecordList.add(new RecordBean(5, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Logs code 8.
     */
    public void sendOpenWin() {
        if (mBleDevice != null) {
            BleManager.getInstance().write(
                    mBleDevice,
                    service_UUID, write_UUID,
                    Command.OBD_OPEN_WIN,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
            operatingRecordList.add(new RecordBean(8, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Logs code 9.
     */
    public void sendCloseWin() {
        if (mBleDevice != null) {
            BleManager.getInstance().write(
                    mBleDevice,
                    service_UUID, write_UUID,
                    Command.OBD_CLOSE_WIN,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
            operatingRecordList.add(new RecordBean(9, new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Runs on the main thread, so these writes and the list appends happen there, while
     * sendAutoLock works on its own thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBleOrder messageEvent) {
        String message = messageEvent.getOrder();
        // The order string must exactly match one of these names; any other value is ignored, and
        // "connect" goes through the same precondition checks as init.
        switch (message) {
            case "sendUnlock":
                sendUnlock();
                break;
            case "sendLock":
                sendLock();
                break;
            case "sendOpenTrunk":
                sendOpenTrunk();
                break;
            case "sendFindCar":
                sendFindCar();
                break;
            case "sendStartCar":
                sendStartCar();
                break;
            case "sendStopCar":
                sendStopCar();
                break;
            case "sendOpenWin":
                sendOpenWin();
                break;
            case "sendCloseWin":
                sendCloseWin();
                break;
            case "connect":
                connect();
                break;

        }
    }
}
