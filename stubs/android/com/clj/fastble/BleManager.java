/*
 * Stand-in for BleManager of the FastBle library (com.clj.fastble), which no registry serves. Its
 * far end is a device, the car's Bluetooth key, so it drives a plain simulated key (SimulatedKey,
 * whose comment lists its settings, the system properties fastble.key.*): a scan finds the key,
 * connecting to it and turning its notifications on succeed, every command written to it is
 * answered by a reply frame on the notify characteristic, and once notifications are on the key
 * reports the signal values its setting gives.
 *
 * Every callback runs on the main thread. Starting and cancelling a scan are local, so
 * onScanStarted, and onScanFinished for a cancelled scan, are called at once (posted when the call
 * comes from another thread); whatever the radio brings (a device found, a connection, a write
 * going out, a frame from the key) is posted after the call, as a radio answers later. A write may
 * come from any thread. destroy() drops the connection and every callback still pending without
 * calling anyone back, and the simulated key starts afresh (idle), so each run of the app, or each
 * test that ends with destroy(), finds the key as new.
 */
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleManager {

    private static final String TAG = "FastBleKey";

    /**
     * Delays of the simulated radio, in milliseconds: the key's advertisement reaching a scan, a
     * connection being set up, a write going out, the key answering a command.
     */
    private static final long ADVERTISE_DELAY = 200;
    private static final long CONNECT_DELAY = 300;
    private static final long WRITE_DELAY = 20;
    private static final long REPLY_DELAY = 150;

    /**
     * Largest packet one write sends; a longer value goes out in several packets.
     */
    private static final int PACKET_SIZE = 20;

    private static BleManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SimulatedKey mKey = new SimulatedKey();

    /**
     * mSession is raised by destroy(), which drops everything posted before it. mLink is raised
     * whenever the connection ends, which drops the frames and write results still pending for
     * it. mSignalRun is raised when notifications are turned on, which starts the key's signal
     * reports afresh.
     */
    private int mSession;
    private int mLink;
    private int mSignalRun;

    private BleScanRuleConfig mScanRule = new BleScanRuleConfig.Builder().build();
    private BleScanCallback mScanCallback;
    private List<BleDevice> mScanResults;
    private Runnable mScanHit;
    private Runnable mScanTimeOut;

    private BleDevice mConnected;
    private BluetoothGatt mGatt;
    private BleGattCallback mGattCallback;
    private final Map<String, BleNotifyCallback> mNotifyCallbacks = new HashMap<>();
    private final Map<String, List<BleWriteCallback>> mWriteCallbacks = new HashMap<>();

    public static synchronized BleManager getInstance() {
        if (sInstance == null) {
            sInstance = new BleManager();
        }
        return sInstance;
    }

    public boolean isSupportBle() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public void initScanRule(BleScanRuleConfig config) {
        mScanRule = config != null ? config : new BleScanRuleConfig.Builder().build();
    }

    public void scan(final BleScanCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mScanCallback != null) {
                    callback.onScanStarted(false);
                    return;
                }
                mScanCallback = callback;
                mScanResults = new ArrayList<>();
                callback.onScanStarted(true);
                String wanted = mScanRule.getDeviceMac();
                if (wanted == null || wanted.isEmpty() || mKey.isAt(wanted)) {
                    final BleDevice found = new BleDevice(mKey.name(), mKey.mac(), mKey.rssi());
                    mScanHit = post(new Runnable() {
                        @Override
                        public void run() {
                            mScanHit = null;
                            mScanResults.add(found);
                            callback.onScanning(found);
                        }
                    }, ADVERTISE_DELAY);
                }
                long timeOut = mScanRule.getScanTimeOut();
                if (timeOut > 0) {
                    mScanTimeOut = post(new Runnable() {
                        @Override
                        public void run() {
                            mScanTimeOut = null;
                            finishScan();
                        }
                    }, timeOut);
                }
            }
        });
    }

    public void cancelScan() {
        onMain(new Runnable() {
            @Override
            public void run() {
                finishScan();
            }
        });
    }

    private void finishScan() {
        BleScanCallback callback = mScanCallback;
        if (callback == null) {
            return;
        }
        mScanCallback = null;
        if (mScanHit != null) {
            mHandler.removeCallbacks(mScanHit);
            mScanHit = null;
        }
        if (mScanTimeOut != null) {
            mHandler.removeCallbacks(mScanTimeOut);
            mScanTimeOut = null;
        }
        List<BleDevice> results = mScanResults;
        mScanResults = null;
        callback.onScanFinished(results);
    }

    public void connect(final BleDevice device, final BleGattCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStartConnect();
                    }
                }, 0);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (device == null || !mKey.isAt(device.getMac())) {
                            callback.onConnectFail(new BleException("no device answers at "
                                    + (device == null ? null : device.getMac())));
                            return;
                        }
                        if (mConnected == null) {
                            BluetoothGatt gatt = openGatt(device.getMac());
                            if (gatt == null) {
                                callback.onConnectFail(new BleException("no GATT connection to " + device.getMac()));
                                return;
                            }
                            mConnected = device;
                            mGatt = gatt;
                        }
                        mGattCallback = callback;
                        Log.d(TAG, "connected to " + device);
                        callback.onConnectSuccess(device, mGatt, BluetoothGatt.GATT_SUCCESS);
                    }
                }, CONNECT_DELAY);
            }
        });
    }

    /**
     * The framework's GATT object for the key's address, handed to the connection callbacks.
     */
    private static BluetoothGatt openGatt(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        try {
            BluetoothDevice remote = adapter.getRemoteDevice(mac.toUpperCase());
            return remote.connectGatt(null, false, new BluetoothGattCallback() {
            });
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void disconnect(final BleDevice device) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (!isConnected(device)) {
                    return;
                }
                final BleDevice connected = mConnected;
                final BluetoothGatt gatt = mGatt;
                final BleGattCallback callback = mGattCallback;
                mLink++;
                mConnected = null;
                mGatt = null;
                mGattCallback = null;
                mNotifyCallbacks.clear();
                mWriteCallbacks.clear();
                Log.d(TAG, "disconnected from " + connected);
                if (callback != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDisConnected(true, connected, gatt, BluetoothGatt.GATT_SUCCESS);
                        }
                    }, 0);
                }
            }
        });
    }

    public void destroy() {
        onMain(new Runnable() {
            @Override
            public void run() {
                finishScan();
                mSession++;
                mLink++;
                if (mGatt != null) {
                    mGatt.close();
                }
                mConnected = null;
                mGatt = null;
                mGattCallback = null;
                mNotifyCallbacks.clear();
                mWriteCallbacks.clear();
                mKey = new SimulatedKey();
            }
        });
    }

    public void notify(final BleDevice device, final String serviceUuid, final String notifyUuid,
                       final BleNotifyCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isConnected(device)) {
                            callback.onNotifyFailure(new BleException("not connected"));
                            return;
                        }
                        if (!SimulatedKey.SERVICE_UUID.equalsIgnoreCase(serviceUuid)
                                || !SimulatedKey.NOTIFY_UUID.equalsIgnoreCase(notifyUuid)) {
                            callback.onNotifyFailure(new BleException("no notify characteristic "
                                    + notifyUuid + " in service " + serviceUuid));
                            return;
                        }
                        mNotifyCallbacks.put(SimulatedKey.NOTIFY_UUID, callback);
                        callback.onNotifySuccess();
                        final int run = ++mSignalRun;
                        long period = mKey.signalPeriod();
                        List<Integer> values = mKey.signalValues();
                        for (int i = 0; i < values.size(); i++) {
                            final byte[] frame = mKey.signalFrame(values.get(i));
                            postOnLink(new Runnable() {
                                @Override
                                public void run() {
                                    if (run == mSignalRun) {
                                        send(frame);
                                    }
                                }
                            }, period * (i + 1));
                        }
                    }
                }, 0);
            }
        });
    }

    public void removeNotifyCallback(final BleDevice device, final String uuid) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (uuid != null) {
                    mNotifyCallbacks.remove(uuid.toUpperCase());
                }
            }
        });
    }

    public void removeWriteCallback(final BleDevice device, final String uuid) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (uuid != null) {
                    mWriteCallbacks.remove(uuid.toUpperCase());
                }
            }
        });
    }

    public void write(final BleDevice device, final String serviceUuid, final String writeUuid,
                      final byte[] data, final BleWriteCallback callback) {
        onMain(new Runnable() {
            @Override
            public void run() {
                final String failure;
                if (!isConnected(device)) {
                    failure = "not connected";
                } else if (!SimulatedKey.SERVICE_UUID.equalsIgnoreCase(serviceUuid)
                        || !SimulatedKey.WRITE_UUID.equalsIgnoreCase(writeUuid)) {
                    failure = "no write characteristic " + writeUuid + " in service " + serviceUuid;
                } else if (data == null || data.length == 0) {
                    failure = "nothing to write";
                } else {
                    failure = null;
                }
                if (failure != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onWriteFailure(new BleException(failure));
                        }
                    }, 0);
                    return;
                }
                final byte[] written = data.clone();
                final List<BleWriteCallback> pending = pendingWrites(SimulatedKey.WRITE_UUID);
                pending.add(callback);
                postOnLink(new Runnable() {
                    @Override
                    public void run() {
                        if (!pending.remove(callback)) {
                            return;// removeWriteCallback came first
                        }
                        int total = (written.length + PACKET_SIZE - 1) / PACKET_SIZE;
                        for (int i = 0; i < total; i++) {
                            int from = i * PACKET_SIZE;
                            int length = Math.min(PACKET_SIZE, written.length - from);
                            byte[] packet = new byte[length];
                            System.arraycopy(written, from, packet, 0, length);
                            callback.onWriteSuccess(i + 1, total, packet);
                        }
                    }
                }, WRITE_DELAY);
                Log.d(TAG, "write " + hex(written));
                final byte[] reply = mKey.answer(written, SystemClock.uptimeMillis());
                if (reply != null) {
                    postOnLink(new Runnable() {
                        @Override
                        public void run() {
                            send(reply);
                        }
                    }, WRITE_DELAY + REPLY_DELAY);
                }
            }
        });
    }

    private List<BleWriteCallback> pendingWrites(String uuid) {
        List<BleWriteCallback> list = mWriteCallbacks.get(uuid);
        if (list == null) {
            list = new ArrayList<>();
            mWriteCallbacks.put(uuid, list);
        }
        return list;
    }

    /**
     * A frame from the key on its notify characteristic, delivered while notifications are on.
     */
    private void send(byte[] frame) {
        BleNotifyCallback callback = mNotifyCallbacks.get(SimulatedKey.NOTIFY_UUID);
        if (mConnected == null || callback == null) {
            return;
        }
        Log.d(TAG, "notify " + hex(frame));
        callback.onCharacteristicChanged(frame.clone());
    }

    private boolean isConnected(BleDevice device) {
        return mConnected != null && device != null && mKey.isAt(device.getMac())
                && device.getMac().equalsIgnoreCase(mConnected.getMac());
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Posts to the main thread; dropped if destroy() comes first. Returns what was posted, for
     * removeCallbacks.
     */
    private Runnable post(final Runnable runnable, long delay) {
        final int session = mSession;
        Runnable posted = new Runnable() {
            @Override
            public void run() {
                if (session == mSession) {
                    runnable.run();
                }
            }
        };
        mHandler.postDelayed(posted, delay);
        return posted;
    }

    /**
     * Like post, and also dropped if the link changes first (see mLink).
     */
    private void postOnLink(final Runnable runnable, long delay) {
        final int link = mLink;
        post(new Runnable() {
            @Override
            public void run() {
                if (link == mLink) {
                    runnable.run();
                }
            }
        }, delay);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
