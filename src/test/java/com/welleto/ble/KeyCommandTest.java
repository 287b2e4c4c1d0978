/*
 * Tests key commands sent over Bluetooth through BleService: buttons and voice on the control
 * screen, orders posted on EventBus, a busy key, and the automatic lock and unlock driven by
 * signal readings and the last stored command. Most tests read the reply codes recorded by
 * BleTestCase and the head of the controllist11 command history. The fastble.key.signal and
 * fastble.key.busy properties shape how the key behaves. connectOnce repeats one connection per
 * case, so several stored histories and signal series are checked in one test.
 */
package com.welleto.ble;

import android.content.Intent;

import com.welleto.activity.home.CarControlActivity;
import com.welleto.activity.home.VoiceActivity;
import com.welleto.bean.ControlListBean;
import com.welleto.bean.eventbus.EventBleOrder;
import com.welleto.main.R;
import com.welleto.service.BleService;
import com.welleto.sharedPreferences.SPAccounts;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class KeyCommandTest extends BleTestCase {
    private static final List<Integer> NONE = Collections.emptyList();

    /**
     * Waits for the car's status text before recording, so replies holds only what the test itself
     * causes.
     */
    private CarControlActivity readyControlScreen() {
        CarControlActivity control = connectedControlScreen();
        waitUntil("the car's status", () -> "熄火".equals(text(control, R.id.tv_car_zhangtai)));
        record();
        return control;
    }

    private void say(CarControlActivity control, String words) {
        control.findViewById(R.id.iv_voice).performClick();
        Intent voice = shadowOf(control).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), voice.getComponent().getClassName());
        // Delivers the spoken words as VoiceActivity's result under the date extra.
        shadowOf(control).receiveResult(voice, VoiceActivity.RESULT_VOICE, new Intent().putExtra("date", words));
    }

    private static String lastCommand() {
        // History for car 11; its head, formatted as command/succeed, is what these tests compare,
        // or null when the history is empty.
        List<ControlListBean> list = SPAccounts.getControlList("controllist11");
        return list.isEmpty() ? null : list.get(0).getCommand() + "/" + list.get(0).getSucceed();
    }

    @Test
    public void unlockButtonGoesOverTheKeyAndIsShownAndRecorded() {
        CarControlActivity control = readyControlScreen();
        control.findViewById(R.id.iv_carControl1).performClick();
        waitUntil("the key's reply", () -> "执行成功".equals(text(control, R.id.tv_car_control_jiegou)));
        assertEquals("解锁(蓝牙)", text(control, R.id.tv_car_control_gongnen));
        assertEquals("蓝牙命令执行成功", lastToast());
        // 4 is the unlock reply code, as everyOrderIsAnsweredWithItsOwnCode lists.
        assertEquals(Collections.singletonList(4), replies);
        assertEquals("解锁(蓝牙)/0", lastCommand());
    }

    @Test
    public void commandBeforeNotificationsAreOnGoesOutAndTheKeyStillConnects() {
        signInWithKey();
        record();
        // Built without an intent and outside syncService, so this test destroys it itself.
        ServiceController<BleService> service = Robolectric.buildService(BleService.class).create();
        run(300);
        service.get().sendUnlock();
        waitUntil("the key to connect", () -> states.contains(BleService.BLE_STATE_CONNECTED));
        service.destroy();
    }

    @Test
    public void commandWhileTheKeyIsBusyIsReportedAndNotRecorded() {
        // With fastble.key.busy at 5000, the lock spoken after run(1100) gets the busy reply 13
        // instead of 5.
        System.setProperty("fastble.key.busy", "5000");
        CarControlActivity control = readyControlScreen();
        say(control, "开锁");
        waitUntil("the unlock", () -> replies.size() == 1);
        run(1100);
        say(control, "上锁");
        waitUntil("the busy reply", () -> replies.size() == 2);
        assertEquals(Arrays.asList(4, 13), replies);
        assertEquals("正在执行上一条命令", lastToast());
        // The busy reply leaves the history untouched: its head is still the unlock.
        assertEquals("解锁(蓝牙)/0", lastCommand());
    }

    @Test
    public void lockedCarIsUnlockedWhenTheKeyConnectsAgain() {
        CarControlActivity control = readyControlScreen();
        say(control, "上锁");
        waitUntil("the lock", () -> "上锁(蓝牙)/0".equals(lastCommand()));
        run(1100);
        // The first tap opens a dialog whose right button is pressed before syncing; the second
        // tap and sync start BleService again for a new connection.
        control.findViewById(R.id.ble_off_no).performClick();
        click(dialog("关闭蓝牙开关后不能主动连接蓝牙设备！"), R.id.bt_hintRight);
        syncService();
        control.findViewById(R.id.ble_off_no).performClick();
        syncService();
        waitUntil("the automatic unlock", () -> "解锁(蓝牙)".equals(text(control, R.id.tv_car_control_gongnen)));
        // The lock's 5, then the unlock's 4 on reconnecting.
        assertEquals(Arrays.asList(5, 4), replies);
        assertEquals("解锁(蓝牙)/0", lastCommand());
    }

    @Test
    public void threeWeakSignalsThenAStrongOneLockTheCar() {
        System.setProperty("fastble.key.signal", "60,75,60,62,85");
        CarControlActivity control = readyControlScreen();
        waitUntil("the automatic lock", () -> "上锁(蓝牙)/0".equals(lastCommand()));
        assertEquals(Collections.singletonList(5), replies);
        // The last reading, 85, is what the signal text shows.
        assertEquals("85", text(control, R.id.tv_riss));
    }

    @Test
    public void everyOrderIsAnsweredWithItsOwnCode() {
        signInWithKey();
        record();
        startService(1);
        waitUntil("the key", () -> states.contains(BleService.BLE_STATE_CONNECTED));
        for (String order : new String[]{"sendUnlock", "sendLock", "sendFindCar", "sendOpenTrunk",
                "sendOpenWin", "sendCloseWin", "sendStartCar", "sendStopCar"}) {
            EventBus.getDefault().post(new EventBleOrder(order));
            run(300);
        }
        // Each order's reply lines up with the array above: unlock 4, lock 5, find 6, trunk 7,
        // window open 0, window close 1, start 2, stop 3.
        assertEquals(Arrays.asList(4, 5, 6, 7, 0, 1, 2, 3), replies);
    }

    @Test
    public void automaticLockAndUnlockFollowTheLastCommand() {
        signInWithKey();
        // Sets carId to 11, matching the controllist11 key that connectOnce writes.
        SPAccounts.put("carId", "11");
        record();
        assertEquals("no record: no unlock", NONE, connectOnce("", "", false));
        assertEquals("last a lock: unlock", Collections.singletonList(4), connectOnce("上锁(蓝牙)/0", "", false));
        assertEquals("last a failed unlock: unlock", Collections.singletonList(4), connectOnce("解锁/1", "", false));
        assertEquals("last a done unlock: none", NONE, connectOnce("解锁/0", "", false));
        assertEquals("two weak readings: no lock", NONE, connectOnce("", "60,60,85,85", false));
        assertEquals("80 is not strong: no lock", NONE, connectOnce("", "64,64,64,80", false));
        assertEquals("after a lock: only that lock", Collections.singletonList(5), connectOnce("", "60,60,60,90", true));
    }

    /** One connection, the last command stored ("command/succeed"), the signals given; the replies. */
    private List<Integer> connectOnce(String last, String signals, boolean lockFirst) {
        String[] record = last.split("/");
        // For "上锁(蓝牙)/0" this writes [{"command":"上锁(蓝牙)","succeed":0}]; an empty last writes []
        // and never reads record[1].
        SPAccounts.put("controllist11", last.isEmpty() ? "[]"
                : "[{\"command\":\"" + record[0] + "\",\"succeed\":" + record[1] + "}]");
        // An empty signals string still overwrites the previous case's readings.
        System.setProperty("fastble.key.signal", signals);
        replies.clear();
        states.clear();
        startService(1);
        if (lockFirst) {
            waitUntil("the first signal", () -> states.contains(BleService.BLE_STATE_CONNECTED));
            EventBus.getDefault().post(new EventBleOrder("sendLock"));
        }
        // 3.5 s of looper time runs the case before the service is stopped for the next one; the
        // returned copy survives the clear in the next call.
        run(3500);
        stopService();
        return new ArrayList<>(replies);
    }
}
