/*
 * Tests of the key status screen, BluetoothActivity, and the screens it opens. The keyScreen
 * helper signs in, sets the account's Bluetooth switch and starts the screen with "network" and
 * "ble_type" extras. Each test then reads icons and row visibility, or follows the screen's
 * buttons. The tests cover the connected, unpaired and adapter-off states, searching again and
 * reconnecting, the prompt when the switch is off, and how the tutorial, settings and password
 * screens open and close.
 */
package com.welleto.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.welleto.activity.home.BluetoothActivity;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.activity.home.BluetoothCourseActivity;
import com.welleto.activity.home.BluetoothRevisePsdActivity;
import com.welleto.activity.home.BluetoothSetActivity;
import com.welleto.main.R;
import com.welleto.service.BleService;
import com.welleto.sharedPreferences.SPSettings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeyScreenTest extends BleTestCase {

    /**
     * Sign-in and the switch value are set before the screen starts, so both are in place when it
     * is created; the two extras are passed as the exact strings the tests compare against.
     */
    private BluetoothActivity keyScreen(int bluetoothSwitch, String network, String bleType) {
        signInWithKey();
        bluetoothSwitch(bluetoothSwitch);
        return start(BluetoothActivity.class, new Intent().putExtra("network", network).putExtra("ble_type", bleType));
    }

    @Test
    public void controlScreensEntryOpensTheKeyScreen() {
        CarControlActivity control = connectedControlScreen();
        // The entry row has to be visible on a connected control screen before it can be clicked.
        assertTrue(shown(control, R.id.llt_lx_wf));
        control.findViewById(R.id.llt_lx_wf).performClick();
        BluetoothActivity key = (BluetoothActivity) next(control);
        assertEquals(R.mipmap.bluetooth_xinghao, icon(key, R.id.img_bluetooth_xh));
    }

    @Test
    public void showsTheNetworkAndTheConnectionState() {
        // Connected with a network: the signal icon and the status row are shown, and the
        // no-network row is hidden.
        BluetoothActivity connected = keyScreen(1, "有网络", "已连接");
        assertEquals(R.mipmap.bluetooth_xinghao, icon(connected, R.id.img_bluetooth_xh));
        assertTrue(shown(connected, R.id.llt_img_statue));
        assertEquals(R.mipmap.ic_cbljz, icon(connected, R.id.img_statue));
        assertFalse(shown(connected, R.id.llt_myzt));

        // Without a network and unpaired, the other icon and the no-network row are shown in place
        // of the status row.
        BluetoothActivity unpaired = keyScreen(1, "没网络", "未配对");
        assertEquals(R.mipmap.bluetooth_xh_zt, icon(unpaired, R.id.img_bluetooth_xh));
        assertTrue(shown(unpaired, R.id.llt_myzt));
        assertFalse(shown(unpaired, R.id.llt_img_statue));

        // With the adapter disabled, the screen starts a request for discoverable mode, seen as
        // the action of the next started intent.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothActivity off = keyScreen(1, "有网络", "已连接");
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(off).getNextStartedActivity().getAction());
    }

    @Test
    public void disconnectedKeyIsSoughtAgainAndReconnectRestartsIt() {
        BluetoothActivity key = keyScreen(1, "有网络", "已断开");
        // The animated image is shown while the disconnected key is being sought, and it is hidden
        // once the status row appears.
        assertTrue(shown(key, R.id.gif_img));
        assertTrue(syncService());
        waitUntil("the connection", () -> shown(key, R.id.llt_img_statue));
        assertEquals(R.mipmap.ic_cbljz, icon(key, R.id.img_statue));
        assertFalse(shown(key, R.id.gif_img));

        // Recording starts only here, so the first recorded state belongs to the reconnect button
        // and not to the earlier connection.
        record();
        key.findViewById(R.id.but_cxlj).performClick();
        assertTrue(shown(key, R.id.gif_img));
        assertTrue(syncService());
        waitUntil("the connection again", () -> states.contains(BleService.BLE_STATE_CONNECTED) && shown(key, R.id.llt_img_statue));
        // A disconnect must come before the new connection; states.get(0) checks that order.
        assertEquals("the old connection ends first", BleService.BLE_STATE_DISCONNECTED, (int) states.get(0));
    }

    @Test
    public void switchedOffAccountIsAskedToSwitchOn() {
        // With the switch at 0 the status row stays hidden until the user agrees to switch on.
        BluetoothActivity key = keyScreen(0, "有网络", "已连接");
        assertFalse(shown(key, R.id.llt_img_statue));
        click(dialog("打开蓝牙开关才能连接蓝牙设备，现在去打开？"), R.id.bt_hintRight);
        // Accepting writes 1 to the first "blenooff" entry, which then lets the status row show.
        assertEquals(1, SPSettings.getBleAndpsdList("blenooff").get(0).getNo_off());
        assertTrue(shown(key, R.id.llt_img_statue));

        BluetoothActivity declined = keyScreen(0, "有网络", "已连接");
        // Declining with the left button closes the screen and leaves the stored switch at 0.
        click(dialog("打开蓝牙开关才能连接蓝牙设备，现在去打开？"), R.id.bt_hintLeft);
        assertTrue(declined.isFinishing());
        assertEquals(0, SPSettings.getBleAndpsdList("blenooff").get(0).getNo_off());
    }

    @Test
    public void tutorialSettingsAndPasswordScreensOpenAndClose() {
        BluetoothActivity key = keyScreen(1, "有网络", "已连接");
        // The loop runs twice and opens a fresh tutorial screen each time, closing it first with
        // the OK button and then with the back arrow.
        for (int close : new int[]{R.id.but_ok, R.id.img_fanhui}) {
            key.findViewById(R.id.tv_bluetooth_jiaocheng).performClick();
            Activity course = next(key);
            assertTrue(course instanceof BluetoothCourseActivity);
            course.findViewById(close).performClick();
            assertTrue(course.isFinishing());
        }
        key.findViewById(R.id.img_sz).performClick();
        // Settings is started for a result; returning RESULT_CANCELED from it is enough to close
        // the key screen as well.
        Intent set = shadowOf(key).getNextStartedActivity();
        assertEquals(BluetoothSetActivity.class.getName(), set.getComponent().getClassName());
        shadowOf(key).receiveResult(set, Activity.RESULT_CANCELED, null);
        assertTrue("back from the settings, the key screen closes too", key.isFinishing());

        // The password screen is started on its own, and only its back control is checked.
        BluetoothRevisePsdActivity revise = start(BluetoothRevisePsdActivity.class);
        revise.findViewById(R.id.img_fuanghui).performClick();
        assertTrue(revise.isFinishing());
    }
}
