/*
 * Base class for the car control tests. Before each test it grants the phone permissions, sets the
 * device IMEI, makes every sound load with a fixed duration, and records each created player. It
 * also subscribes to the event bus so that the control screen's animation states are collected in
 * gifStates. Subclasses log in and open the control screen through control or chooseCar, act with
 * click, type, tap and confirm, and check the stored commandHistory rows through commands and
 * lastRow.
 */
package com.welleto.control;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welleto.AppTestCase;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.bean.eventbus.EventCarControlGifBean;
import com.welleto.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The owner's phone (its permissions and IMEI), the sounds, and the control screen's helpers. */
public abstract class ControlCase extends AppTestCase {
    /**
     * The phone's device id; ownerSecurity stores it as the serial number of the owner's security
     * info.
     */
    static final String IMEI = "866000000000001";
    /**
     * Device id of car 11, the default car.
     */
    static final String DEVICE = "860000000000001";
    /** The seed's command history. */
    static final int SEEDED = 4;

    /** The animation states posted to CarControlGIFFragment. */
    final List<Integer> gifStates = new ArrayList<>();
    /**
     * Shadows of every MediaPlayer created since setup, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void phoneAndSounds() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants these permissions up front, so no permission prompt blocks the screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
        // Every source reports a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers this test object, so onGif receives the screen's animation events.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onGif(EventCarControlGifBean bean) {
        gifStates.add(bean.getState());
    }

    /** Whether a sound of the raw resource has been started. */
    boolean played(int raw) {
        // Any state but PREPARED counts, END included.
        return players.stream().anyMatch(p -> p.getSourceResId() == raw && p.getState() != ShadowMediaPlayer.State.PREPARED);
    }

    /** Whether a player of the raw resource has been released. */
    boolean released(int raw) {
        // Only players in the END state, which release leads to, count as released.
        return players.stream().anyMatch(p -> p.getSourceResId() == raw && p.getState() == ShadowMediaPlayer.State.END);
    }

    /** Account 1 has set its security info on this phone. */
    void ownerSecurity() {
        // The serial number equals this phone's IMEI, so the account is treated as secured on this
        // very phone.
        backend.find("accounts", "id", "1").add("security", JsonParser.parseString(
                "{\"serialNo\":\"" + IMEI + "\",\"question\":\"您的出生地？\",\"answer\":\"北京\"}"));
    }

    JsonObject car(String id) {
        return backend.find("cars", "id", id);
    }

    /** Account 1 on the control screen, its default car's status shown. */
    CarControlActivity control() {
        loginAs("13800000001", "123456");
        CarControlActivity control = start(CarControlActivity.class);
        // The default car shows 熄火 once its status has loaded.
        waitUntil("the car's status", () -> "熄火".equals(text(control, R.id.tv_car_zhangtai)));
        // Gives the screen a short extra settle after the status appears.
        settle(200);
        return control;
    }

    /** Picks the car from the screen's car list and waits for its status. */
    void chooseCar(CarControlActivity control, int position, String status) {
        control.findViewById(R.id.ll_carNum).performClick();
        // The car list lives in the popup window that the click has just opened.
        ListView cars = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_car);
        // Clicks a row view built from the adapter, with the position also passed as the row id.
        cars.performItemClick(cars.getAdapter().getView(position, null, cars), position, position);
        waitUntil("the car's status", () -> status.equals(text(control, R.id.tv_car_zhangtai)));
    }

    /** The class of the activity that the given one started last. */
    static String opened(Activity from) {
        // Pops the next started intent and returns its class name; throws if nothing was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms at the same point, a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Confirms the shown CommonDialog with this message. */
    static void confirm(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View msg = dialog.findViewById(R.id.tv_hintMsg);
            // A dialog matches only while showing, with a tv_hintMsg of exactly this text; the
            // first match gets its right button clicked.
            if (dialog.isShowing() && msg != null && message.equals(((TextView) msg).getText().toString())) {
                dialog.findViewById(R.id.bt_hintRight).performClick();
                return;
            }
        }
        // With no matching dialog, the test fails with the message it looked for.
        fail("no dialog: " + message);
    }

    JsonObject lastRow() {
        JsonArray rows = backend.list("commandHistory");
        // Throws when the history is empty.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** The commands recorded on the stand-in, oldest first. */
    List<String> commands() {
        List<String> codes = new ArrayList<>();
        // Keeps the backend's order, so the newest command is last.
        backend.list("commandHistory").forEach(row -> codes.add(row.getAsJsonObject().get("commandCode").getAsString()));
        return codes;
    }
}
