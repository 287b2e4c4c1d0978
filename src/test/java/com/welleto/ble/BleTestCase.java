/*
 * Shared setup for the Bluetooth tests: before each test the Robolectric adapter is on, the key at
 * KEY_MAC is bonded, phone-state permission is granted and a fixed device id is set. After each
 * test, BleService and BleManager are torn down and the fastble.key.* system properties cleared.
 * Robolectric does not run services on its own, so startService and stopService calls queue up and
 * syncService replays them on a ServiceController. Subclasses call record to capture BleService's
 * EventBus posts, and use the view helpers to read the control screen.
 */
package com.welleto.ble;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.welleto.AppTestCase;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.bean.BleAndPsdBean;
import com.welleto.bean.eventbus.EventBleCommandSucceedBean;
import com.welleto.bean.eventbus.EventBleConnectBean;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.service.BleService;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A phone with Bluetooth on and the key of car 11 bonded, and BleService run as the system would. */
public abstract class BleTestCase extends AppTestCase {
    static final String KEY_MAC = "C8:FD:19:4A:10:01";
    static final String PHONE_ID = "868000000000001";
    static final String CAR_DID = "860000000000001";

    /** What BleService posted, in order. */
    final List<Integer> states = new ArrayList<>();
    /**
     * Reply codes from command-succeeded events, in arrival order.
     */
    final List<Integer> replies = new ArrayList<>();
    /**
     * The running BleService, or null when there is none; set by syncService and destroyed in
     * forgetKey.
     */
    private ServiceController<BleService> service;

    @Before
    public void phoneWithBondedKey() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Only this one device is bonded.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(adapter.getRemoteDevice(KEY_MAC))));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(PHONE_ID);
        // Every test starts with fastble.key.signalPeriod at 300; forgetKey clears it along with
        // the other fastble.key settings.
        System.setProperty("fastble.key.signalPeriod", "300");
    }

    @After
    public void forgetKey() {
        if (service != null) {
            service.destroy();
        }
        // BleManager is a singleton, so it is destroyed after each test to keep one test's
        // connection from reaching the next.
        BleManager.getInstance().destroy();
        // Clears the settings tests set, so none carries over to a later test in the same JVM.
        for (String setting : new String[]{"mac", "signal", "signalPeriod", "busy"}) {
            System.clearProperty("fastble.key." + setting);
        }
    }

    /** Runs that much of the main looper's clock, giving other threads time in between. */
    static void run(long millis) {
        // Runs in 50 ms steps, rounded up: run(120) idles the looper at t=0, 50 and 100, which is
        // 150 ms of looper time, with 10 ms of real sleep after each step.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Records what BleService posts (see states and replies). */
    void record() {
        // Nothing is recorded before this call, so setup events stay out of the lists; callers
        // clear the lists themselves between runs.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onState(EventBleConnectBean bean) {
        states.add(bean.getBleState());
    }

    @Subscribe
    public void onReply(EventBleCommandSucceedBean bean) {
        replies.add(bean.getSucceedState());
    }

    /** Carries out the app's stopService, then startService calls (BleService); whether it runs. */
    boolean syncService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        // All queued stops are handled before any start, whatever order they came in, each
        // destroying the current service.
        while (app.getNextStoppedService() != null) {
            if (service != null) {
                service.destroy();
            }
            service = null;
        }
        while ((intent = app.getNextStartedService()) != null) {
            // Only the first queued start creates the service; every start then delivers a start
            // command with flags 0 and start id 1.
            if (service == null) {
                service = Robolectric.buildService(BleService.class, intent).create();
            }
            service.startCommand(0, 1);
        }
        return service != null;
    }

    /** Signed in, with the key's address stored as choosing car 11 stores it. */
    void signInWithKey() {
        loginAs("13800000001", "123456");
        SPAccounts.put("carmac", KEY_MAC);
    }

    /** The control screen as the app reaches it: logged in, home screen, then "my car". */
    CarControlActivity openControlScreen() {
        loginAs("13800000001", "123456");
        HomeFragment home = start(HomeFragment.class);
        // Waits until carmac holds KEY_MAC before opening the car, so the control screen finds the
        // key's address.
        waitUntil("the default car", () -> KEY_MAC.equals(SPAccounts.getString("carmac", "")));
        home.findViewById(R.id.ll_mycar).performClick();
        CarControlActivity control = (CarControlActivity) next(home);
        // Runs the BleService the control screen asked for, if it asked.
        syncService();
        return control;
    }

    /** The control screen once BleService reports the key connected. */
    CarControlActivity connectedControlScreen() {
        CarControlActivity control = openControlScreen();
        // The connected state is read from the img_home_ly icon switching to home_langyao.
        waitUntil("the key to connect", () -> icon(control, R.id.img_home_ly) == R.mipmap.home_langyao);
        return control;
    }

    /** Stores the account's Bluetooth switch (1 on, 0 off) as the control screen's drawer does. */
    static void bluetoothSwitch(int on) {
        BleAndPsdBean entry = new BleAndPsdBean();
        // Keyed by the number stored under accounts, so it must run after signing in.
        entry.setdId(SPSettings.getString("accounts", ""));
        entry.setNo_off(on);
        SPSettings.setBleAndpsdList("blenooff", Collections.singletonList(entry));
    }

    /** Starts BleService as the app does, with the account's switch as given (null: none stored). */
    boolean startService(Integer on) {
        if (on != null) {
            bluetoothSwitch(on);
        }
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, BleService.class));
        return syncService();
    }

    void stopService() {
        Application app = RuntimeEnvironment.getApplication();
        app.stopService(new Intent(app, BleService.class));
        syncService();
    }

    /** The latest showing dialog with the text (null: a hint), once there is one. */
    Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        waitUntil("a dialog showing " + text, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Every shown dialog is checked and a later match overwrites an earlier one, so
                // the latest match still showing wins.
                if (dialog.isShowing() && (text == null ? dialog.findViewById(R.id.tv_hint) != null
                        : texts(dialog.getWindow().getDecorView()).contains(text))) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int icon(Activity activity, int id) {
        ImageView view = (ImageView) activity.findViewById(id);
        // Gives the resource id the drawable was created from, or 0 when there is none, so tests
        // can compare it with R.mipmap values.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
