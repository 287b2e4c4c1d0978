package com.welleto;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.LoginBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import server.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in on the seed for every test, the app pointed
 * at it, and the app's own statics reset (Robolectric keeps classes loaded between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String SEED = "stubs/server/seed.json";

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.fromFile(SEED);
        System.setProperty(OkHttpWrapper.PROPERTY_SERVER, "http://127.0.0.1:" + backend.start(0));
        Context context = BaseApplication.getContext();
        for (Class<?> prefs : new Class<?>[]{SPAccounts.class, SPSettings.class}) {
            String file = (String) field(prefs, "FILE_SETTINGS").get(null);
            android.content.SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
            field(prefs, "sSharedPreference").set(null, sp);
            field(prefs, "mEditor").set(null, sp.edit());
        }
        field(EventBus.class, "defaultInstance").set(null, null);
        field(BaseActivity.class, "sStarted").set(null, 0);
        field(BaseActivity.class, "sBackground").set(null, false);
    }

    /**
     * Lets the requests still in flight be answered and handled within this test: an answer that
     * came later would run while Robolectric sets up the next test, with no application yet.
     */
    @After
    public void stopBackend() throws Exception {
        OkHttpClient client = (OkHttpClient) field(OkHttpWrapper.class, "sClient").get(null);
        waitUntil("the requests in flight", () -> client.dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        backend.stop();
        System.clearProperty(OkHttpWrapper.PROPERTY_SERVER);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Logs in on the stand-in through HttpApi and stores the login as LoginActivity does. */
    protected void loginAs(String account, String password) {
        final String[] answer = new String[1];
        HttpApi.getInstance().login(account, password, "test", (tag, result, progress) -> answer[0] = result);
        waitUntil("login", () -> answer[0] != null);
        SPSettings.put("accounts", account);
        SPSettings.put("password", password);
        SPAccounts.putLoginInfo(GsonUtils.jsonToBean(answer[0], LoginBean.class));
    }

    /** The user has denied the app the phone-state permission, so the phone's id can't be read. */
    protected static void denyPhoneState() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
    }

    /**
     * Runs the main looper (with its clock) until the condition holds; fails after 30 s. The
     * condition is read while the backend answers no request, so it may read the backend's data.
     */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            synchronized (backend.data) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending network answers and posted work run for a while. */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClass(BaseApplication.getContext(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The activity that the given one started last, opened with the intent it was given. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the last CommonDialog.showToast, or of the last plain Toast. */
    protected String lastToast() {
        for (Dialog dialog : shownDialogs()) {
            TextView tv = (TextView) dialog.findViewById(R.id.tv_toastMsg);
            if (tv != null && tv.getVisibility() == View.VISIBLE) {
                return tv.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<Dialog> shownDialogs() {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        java.util.Collections.reverse(dialogs);
        return dialogs;
    }

    /** Every visible text under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
