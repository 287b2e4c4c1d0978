/*
 * Robolectric tests of when the Bluetooth key is connected and when it is left alone. Each test
 * signs in with a key through BleTestCase helpers and drives either the service or the control
 * screen. It then checks the states list filled after record(), the icons on the control screen,
 * or the addresses kept in preferences. Simulated time only moves forward through run(ms) and
 * waitUntil, so any check of states must come after one of them. Whether the key is sought depends
 * on the account's Bluetooth switch and on the adapter being enabled with the key bonded.
 */
package com.welleto.ble;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.welleto.activity.home.CarControlActivity;
import com.welleto.bean.BleMacBean;
import com.welleto.bean.eventbus.EventBleOrder;
import com.welleto.main.R;
import com.welleto.service.BleService;
import com.welleto.sharedPreferences.SPSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeyConnectTest extends BleTestCase {

    @Test
    public void controlScreenConnectsToTheKeyAndStoresItsAddress() {
        CarControlActivity control = connectedControlScreen();
        // The signal text reading "70" shows that a live connection has delivered a reading, so
        // the stored list is only checked after that point.
        waitUntil("the key's signal", () -> "70".equals(text(control, R.id.tv_riss)));
        // Exactly one entry must exist under "bleCarList", pairing the car's device id with the
        // key's MAC; a duplicate entry would fail the size check.
        List<BleMacBean> stored = SPSettings.getBleMacList("bleCarList");
        assertEquals(1, stored.size());
        assertEquals(CAR_DID, stored.get(0).getdId());
        assertEquals(KEY_MAC, stored.get(0).getMacAddr());
    }

    @Test
    public void serviceRunsInTheForegroundOnItsOwnChannel() {
        signInWithKey();
        startService(null);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Index 0 needs at least one active notification; if the service never went to the
        // foreground the array is empty and this line throws.
        StatusBarNotification shown = manager.getActiveNotifications()[0];
        // Android rejects a foreground notification whose id is 0, so a non-zero id shows that
        // startForeground was used properly.
        assertNotEquals(0, shown.getId());
        // The channel named by the notification must be registered, because notifications on
        // Android 8 and later are posted only on an existing channel.
        assertNotNull(manager.getNotificationChannel(shown.getNotification().getChannelId()));
    }

    @Test
    public void connectOrderWhileConnectedLeavesTheConnectionAlone() {
        CarControlActivity control = connectedControlScreen();
        // Recording starts after the first connection, so only states caused by the repeated
        // connect order are counted.
        record();
        EventBus.getDefault().post(new EventBleOrder("connect"));
        run(1500);
        assertFalse("no disconnect posted", states.contains(BleService.BLE_STATE_DISCONNECTED));
        assertEquals(R.mipmap.home_langyao, icon(control, R.id.img_home_ly));
    }

    @Test
    public void switchingOffStopsTheKeyUntilSwitchedOnAgain() {
        System.setProperty("fastble.key.signal", "70,70,70,70,70");
                CarControlActivity control = connectedControlScreen();
        record();
        control.findViewById(R.id.ble_off_no).performClick();
        // The right button of the warning dialog confirms the switch-off; the dialog is found by
        // its exact text.
        click(dialog("关闭蓝牙开关后不能主动连接蓝牙设备！"), R.id.bt_hintRight);
        assertFalse(syncService());
        run(1500);
        // After 1.5 s exactly one disconnect appears and no reconnect attempt, which shows the key
        // stays stopped.
        assertEquals(Collections.singletonList(BleService.BLE_STATE_DISCONNECTED), states);
        assertEquals(R.mipmap.home_langyao2, icon(control, R.id.img_home_ly));
        assertEquals(R.mipmap.home_off, icon(control, R.id.ble_off_no));

        // A second control screen is opened to check that creating that screen does not restart
        // the key while the switch is off.
        start(CarControlActivity.class);
        assertFalse("a control screen opened while off leaves the key alone", syncService());

        // The same button switches back on, after which the service is driven again and the
        // connected icon returns.
        control.findViewById(R.id.ble_off_no).performClick();
        assertTrue(syncService());
        waitUntil("the key again", () -> icon(control, R.id.img_home_ly) == R.mipmap.home_langyao);
    }

    @Test
    public void keyIsSoughtWithTheAdapterOnTheKeyBondedAndTheSwitchOn() {
        signInWithKey();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter disabled the service still starts, but it only reports the normal state
        // and makes no connection.
        shadowOf(adapter).setEnabled(false);
        record();
        assertTrue(startService(null));
        assertEquals(Collections.singletonList(BleService.BLE_STATE_NORMAL), states);

        shadowOf(adapter).setEnabled(true);
        // The connection happens only once the adapter is enabled and the state broadcast is
        // received.
        turnAdapter(BluetoothAdapter.STATE_ON);
        waitUntil("the adapter on", () -> states.contains(BleService.BLE_STATE_CONNECTED));
        turnAdapter(BluetoothAdapter.STATE_OFF);
        // Turning the adapter off must leave the normal state as the last one recorded.
        assertEquals(BleService.BLE_STATE_NORMAL, (int) states.get(states.size() - 1));
        stopService();

        states.clear();
        // The assertion message below treats startService(0) as running with the account switch
        // off, so no state at all is reported.
        startService(0);
        run(2000);
        assertTrue("switched off: not sought", states.isEmpty());
        stopService();

        states.clear();
        // An empty bonded set means the key is not bonded, so only the normal state appears and no
        // connection is tried.
        shadowOf(adapter).setBondedDevices(new HashSet<>());
        startService(1);
        run(2000);
        assertEquals("not bonded: not sought", Collections.singletonList(BleService.BLE_STATE_NORMAL), states);
    }

    /**
     * Sends the system's adapter state broadcast and then runs 100 ms, so that receivers have
     * handled it before the caller asserts.
     */
    private void turnAdapter(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        run(100);
    }
}
