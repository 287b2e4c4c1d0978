/*
 * Tests of key pairing: querying the password, the pairing flow through the system settings,
 * choosing a key, and deleting a pairing. The car record with id "11" in the test backend is the
 * source of truth. paired() checks whether this phone's id is in its "blePairs" array, and backend
 * "deviceCommands" shows which commands were sent. pairFromTheKeyScreen and chooseTheKey chain the
 * flow from the key screen to the connect screen, and several tests reuse them. deleteOnce reads
 * the message shown when a deletion cannot go ahead.
 */
package com.welleto.ble;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.welleto.activity.home.BluetoothActivity;
import com.welleto.activity.home.BluetoothConnectActivity;
import com.welleto.activity.home.BluetoothMateActivity;
import com.welleto.activity.home.BluetoothMateDeleteActivity;
import com.welleto.activity.home.BluetoothSetActivity;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PairingTest extends BleTestCase {

    private JsonObject car() {
        return backend.find("cars", "id", "11");
    }

    private boolean paired() {
        // The car counts as paired only when PHONE_ID is one of the entries in its blePairs array.
        return car().getAsJsonArray("blePairs").contains(new JsonPrimitive(PHONE_ID));
    }

    private static ClipboardManager clips() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String clipboard() {
        ClipData clip = clips().getPrimaryClip();
        // Returns null when nothing has ever been copied; otherwise it returns the text of the
        // clip's first item.
        return clip == null ? null : clip.getItemAt(0).getText().toString();
    }

    @Test
    public void queryShowsThePasswordAndCopiesIt() {
        openControlScreen();
        BluetoothSetActivity set = start(BluetoothSetActivity.class);
        set.findViewById(R.id.rlt_inquirt_psd).performClick();
        BluetoothMateActivity mate = (BluetoothMateActivity) next(set);
        // The password appears on screen after the query, and the same value is copied to the
        // clipboard and announced by a dialog without any click.
        waitUntil("the password", () -> "385216".equals(text(mate, R.id.tv_ly_pds)));
        assertEquals("385216", clipboard());
        dialog("配对密码已复制");
        // The clipboard is blanked so that the next wait can only pass if the copy button copies
        // again.
        clips().setPrimaryClip(ClipData.newPlainText("text", ""));
        mate.findViewById(R.id.tv_dj_fz).performClick();
        waitUntil("the copy", () -> "385216".equals(clipboard()));
        // Two device commands are recorded in total, and the second one carries the password query
        // code.
        assertEquals(2, backend.list("deviceCommands").size());
        assertEquals("OBD-BT-PWD-QRY", backend.list("deviceCommands").get(1).getAsJsonObject().get("commandCode").getAsString());
    }

    /** From the key screen: a new password, the system's pairing, then the list of keys found. */
    private BluetoothMateActivity pairFromTheKeyScreen() {
        connectedControlScreen();
        BluetoothActivity key = start(BluetoothActivity.class,
                new Intent().putExtra("network", "有网络").putExtra("ble_type", "已连接"));
        // The pairing icon closes the key screen and opens the pairing screen in its place.
        key.findViewById(R.id.img_bluetooth_ly).performClick();
        assertTrue(key.isFinishing());
        BluetoothMateActivity mate = (BluetoothMateActivity) next(key);
        // The shown password must match the car's blePassword in the backend and differ from the
        // earlier one, which shows that a new password was issued.
        waitUntil("a new password", () -> text(mate, R.id.tv_ly_pds).equals(car().get("blePassword").getAsString()));
        assertNotEquals("385216", text(mate, R.id.tv_ly_pds));

        // Pairing sends the user to the system Bluetooth settings; a cancelled result is fed back
        // because the app only waits for the user's return.
        mate.findViewById(R.id.btn_pairing).performClick();
        Intent settings = shadowOf(mate).getNextStartedActivity();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.getAction());
        shadowOf(mate).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The pairing record is written to the backend after the return, before the key list is
        // built.
        waitUntil("the record", () -> paired());
        dialog("请确定在系统蓝牙界面连接对应设备");
        // The service is synced so that it scans and can fill the key-selection dialog with the
        // key's name, MAC and the signal value "-60".
        syncService();
        waitUntil("the key in the list", () -> texts(dialog("选择蓝牙钥匙").getWindow().getDecorView())
                .containsAll(Arrays.asList("CarKey", KEY_MAC, "-60")));
        return mate;
    }

    private BluetoothConnectActivity chooseTheKey(BluetoothMateActivity mate) {
        ListView list = (ListView) dialog("选择蓝牙钥匙").findViewById(R.id.lv_ly);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The intent is only peeked at, so that next(mate) can still take it and build the connect
        // screen.
        Intent intent = shadowOf(mate).peekNextStartedActivity();
        assertEquals(KEY_MAC, intent.getStringExtra("macAddr"));
        // The password shown on the pairing screen is passed on with the chosen MAC.
        assertEquals(text(mate, R.id.tv_ly_pds), intent.getStringExtra("macPw"));
        return (BluetoothConnectActivity) next(mate);
    }

    @Test
    public void pairingSavesTheRecordAndTheChosenKeyConnects() {
        BluetoothMateActivity mate = pairFromTheKeyScreen();
        BluetoothConnectActivity connect = chooseTheKey(mate);
        assertEquals(text(mate, R.id.tv_ly_pds), text(connect, R.id.tv_ble_ps));
        // The connect screen closes itself once the connection succeeds.
        waitUntil("the connection", connect::isFinishing);
        // Returning from the connect screen also closes the pairing screen.
        shadowOf(mate).receiveResult(new Intent(mate, BluetoothConnectActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(mate.isFinishing());
    }

    @Test
    public void keyThatStopsAnsweringShowsTheDeviceError() {
        BluetoothMateActivity mate = pairFromTheKeyScreen();
        // The property is changed after the key list is built and before the key is chosen, so it
        // is in place for the connection attempt.
        System.setProperty("fastble.key.mac", "C8:FD:19:4A:10:02");
        BluetoothConnectActivity connect = chooseTheKey(mate);
        Dialog hint = dialog("设备连接异常，请确认设备已上电并在附近");
        click(hint, R.id.btn_i_got_it);
        assertTrue(connect.isFinishing());
    }

    @Test
    public void keyFoundBeforeReturningFromSettingsIsListedEvenWithoutPhoneStatePermission() {
        // Phone-state permission is denied before sign-in, so no phone id is available for the
        // pairing record.
        denyPhoneState();
        signInWithKey();
        BluetoothMateActivity mate = start(BluetoothMateActivity.class, new Intent().putExtra("psd", "OBD-BT-PWD-QRY"));
        startService(null);
        // 400 ms lets the service find the key before the user returns from settings, which is the
        // order this test is about.
        run(400);
        mate.findViewById(R.id.btn_pairing).performClick();
        shadowOf(mate).receiveResult(shadowOf(mate).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        dialog("请确定在系统蓝牙界面连接对应设备");
        waitUntil("the key in the list", () -> texts(dialog("选择蓝牙钥匙").getWindow().getDecorView()).contains(KEY_MAC));
        // The key is still listed, but without a phone id no pairing is saved in the backend.
        assertFalse("no phone id: nothing saved", paired());
    }

    @Test
    public void savedPairingIsReadBackOnTheControlScreen() {
        loginAs("13800000001", "123456");
        // The switch is off, so saving the pairing must not restart the service.
        bluetoothSwitch(0);
        openControlScreen();
        BluetoothMateActivity mate = start(BluetoothMateActivity.class,
                new Intent().putExtra("psd", "OBD-BT-PWD-QRY").putExtra("DEVICE_ID", "Y-OBD"));
        mate.findViewById(R.id.btn_pairing).performClick();
        shadowOf(mate).receiveResult(shadowOf(mate).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        waitUntil("the record", () -> paired());
        assertFalse("switched off: not restarted", syncService());
        CarControlActivity control = start(CarControlActivity.class);
        // A new control screen reads the saved pairing and shows the paired-but-idle icon.
        waitUntil("the pairing status", () -> icon(control, R.id.img_home_ly) == R.mipmap.home_langyao2);
    }

    @Test
    public void deletingThePairingClearsTheKeyAndStopsBluetooth() {
        System.setProperty("fastble.key.signal", "70,70,70,70,70,70,70,70");
        CarControlActivity control = connectedControlScreen();
        BluetoothSetActivity set = start(BluetoothSetActivity.class);
        set.findViewById(R.id.rlt_set_pd).performClick();
        // The right button confirms the deletion prompt and opens the delete screen.
        click(dialog("删除配对"), R.id.bt_hintRight);
        BluetoothMateDeleteActivity delete = (BluetoothMateDeleteActivity) next(set);
        delete.findViewById(R.id.bt_mate_pd).performClick();
        Dialog done = dialog("删除成功");
        // Of all the dialogs shown, only one has a hint text view, so the success message appears
        // exactly once.
        assertEquals("shown once", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_hint) != null).count());
        record();
        run(1500);
        // Recording after the deletion and running 1.5 s yields no states, which shows the key was
        // stopped.
        assertTrue("no frames once stopped", states.isEmpty());
        assertEquals(R.mipmap.home_langyao1, icon(control, R.id.img_home_ly));
        // The deletion empties the car's pairs in the backend, blanks "carmac", and blanks the
        // stored key address while keeping its entry.
        assertEquals(0, car().getAsJsonArray("blePairs").size());
        assertEquals("", SPAccounts.getString("carmac", null));
        assertEquals("", SPSettings.getBleMacList("bleCarList").get(0).getMacAddr());
        click(done, R.id.btn_i_got_it);
        run(100);
        assertTrue(delete.isFinishing());
    }

    @Test
    public void deletingWithNothingPairedOrTheDeviceOfflineShowsWhy() {
        loginAs("13800000001", "123456");
        SPAccounts.put("carDId", CAR_DID);
        SPAccounts.put("obdType", "Y-OBD");
        // An empty blePairs array makes the deletion fail, which shows the retry message.
        car().add("blePairs", new JsonArray());
        assertEquals("删除失败，请重试", deleteOnce());
        // Setting the device offline produces the offline message instead.
        car().getAsJsonObject("status").addProperty("online", 0);
        assertEquals("设备不在线，请稍后再试", deleteOnce());
        // Only one device command is recorded across both attempts.
        assertEquals(1, backend.list("deviceCommands").size());
    }

    /**
     * Each call starts a new delete screen. dialog(null) takes the hint dialog without matching
     * its text, and the text is returned after the dialog is dismissed and the screen closes.
     */
    private String deleteOnce() {
        BluetoothMateDeleteActivity delete = start(BluetoothMateDeleteActivity.class);
        delete.findViewById(R.id.bt_mate_pd).performClick();
        Dialog hint = dialog(null);
        String text = ((TextView) hint.findViewById(R.id.tv_hint)).getText().toString();
        click(hint, R.id.btn_i_got_it);
        run(100);
        assertTrue(delete.isFinishing());
        return text;
    }
}
