/*
 * Tests the update hint on the home fragment and on MainActivity, and the download done by
 * UpdateService. Tests that need a hint raise the backend's version code to 2. The stored hint
 * time is then used to check that "否" or "以后再说" suppresses the hint. Showing needs both three days
 * to have passed and no update in progress. The service is built directly, and its download runs
 * while its notification updates wait on the main looper, which the download test runs by hand.
 * UpdateService.sIsUpdating is a static flag shared by all tests, so it is reset before each
 * service start and after the test that sets it.
 */
package com.welleto.home;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.welleto.activity.main.MainActivity;
import com.welleto.base.BaseApplication;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.service.UpdateService;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The version check on the home screen and on MainActivity, and the update's download. */
public class VersionTest extends HomeCase {
    private static final String HINT = "发现新版本，是否更新？";
    private static final String KEY = SPSettings.KEY_HINT_UPDATE_TIME_Millis;

    /**
     * Raises the backend's version code to 2 so the screens opened afterwards find a newer
     * version.
     */
    private void newVersion() {
        backend.data.getAsJsonObject("appVersion").addProperty("versionCode", 2);
    }

    /**
     * True when the stored hint time lies within the last 60 seconds; the default of 0 makes it
     * false when nothing was stored.
     */
    private static boolean justStored() {
        return System.currentTimeMillis() - SPSettings.getLong(KEY, 0L) < 60000;
    }

    /**
     * Starts the screen, lets pending work run through settle(999), then requires that no dialog
     * shows the given text.
     */
    private void noHintOn(Class<? extends Activity> screen, String hint) {
        start(screen);
        settle(999);
        assertNull(dialogWith(hint));
    }

    /** Starts the service; the download's answers wait on the main looper. */
    private ShadowNotificationManager update(Intent service) {
        // Reset first, so the assert after onStartCommand proves that this start set the flag.
        UpdateService.sIsUpdating = false;
        // not restarted with no intent after the process is killed
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(UpdateService.class, service).create().get().onStartCommand(service, 0, 1));
        assertTrue(UpdateService.sIsUpdating);
        return shadowOf((NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void yesOnTheHomeHintDownloadsTheUpdateWithItsProgressNotification() throws Exception {
        newVersion();
        HomeFragment home = openHome();
        clickInDialog(HINT, "是");
        assertEquals("正在后台更新", lastToast());
        // "是" clears the stored hint time to 0; the default of -1 tells a cleared value apart from
        // an absent one.
        assertEquals(0L, SPSettings.getLong(KEY, -1L));
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals("http://update.appfiles.example/download/app/welleto.apk", service.getStringExtra(UpdateService.EXTRA_API));
        // Any earlier file is removed so its length reflects only this download.
        File apk = new File(FileUtils.PATH_APK);
        apk.delete();
        ShadowNotificationManager notifications = update(service);
        // Polls every 20 ms, at most 500 times (about 10 seconds), until the file reaches 204800
        // bytes.
        for (int i = 0; i < 500 && apk.length() < 204800; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // Progress notifications are posted to the main looper, so up to 20 of its tasks are run
        // until one appears.
        for (int i = 0; i < 20 && notifications.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(notifications.getAllNotifications().get(0)).getContentText().toString().contains("正在更新..."));
        waitUntil("the download", () -> !UpdateService.sIsUpdating);
        // Once the flag clears, the notification is gone, the file is complete, and a VIEW intent
        // on the file's path has been started to install it.
        assertEquals(0, notifications.size());
        assertEquals(204800, apk.length());
        Intent install = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + apk.getPath(), install.getAction() + " " + install.getData().getPath());
    }

    @Test
    public void aFailedDownloadEndsTheUpdateWithoutInstalling() {
        Application app = (Application) BaseApplication.getContext();
        // A missing file must end the update with the flag cleared, no notification left and no
        // install started.
        ShadowNotificationManager notifications = update(new Intent(app, UpdateService.class)
                .putExtra(UpdateService.EXTRA_API, "http://update.appfiles.example/download/app/missing.apk"));
        waitUntil("the failure", () -> !UpdateService.sIsUpdating);
        assertEquals(0, notifications.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noOnTheHintHidesItForThreeDaysAndNoneShowsWhileUpdating() {
        newVersion();
        openHome();
        clickInDialog(HINT, "否");
        assertTrue(justStored());
        noHintOn(HomeFragment.class, HINT);
        // The stored time is moved back three days plus one minute (259,260,000 ms), so the
        // suppression has expired, yet the running update still hides the hint.
        SPSettings.put(KEY, System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000);
        UpdateService.sIsUpdating = true;
        noHintOn(HomeFragment.class, HINT);
        UpdateService.sIsUpdating = false;
        // With the flag cleared again, a fresh start shows the hint once more.
        start(HomeFragment.class);
        waitUntil("the hint again", () -> dialogWith(HINT) != null);
    }

    @Test
    public void sameVersionShowsNoHint() {
        openHome();
        assertNull(dialogWith(HINT));
        // MainActivity's dialog is recognised by its button text, so it must not appear when the
        // version is unchanged.
        noHintOn(MainActivity.class, "立即更新");
    }

    @Test
    public void mainActivityShowsItsNavigationAndItsUpdateDialog() {
        newVersion();
        MainActivity main = start(MainActivity.class);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_home);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        // The dialog is recognised by its release-note line; its update button must start
        // UpdateService.
        waitUntil("the update dialog", () -> dialogWith("2. 优化控车体验") != null);
        clickInDialog("立即更新", "立即更新");
        assertEquals(UpdateService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // A second start shows the dialog again, because choosing the update stored no hint time;
        // "以后再说" stores it, so the third start shows none.
        start(MainActivity.class);
        waitUntil("the update dialog", () -> dialogWith("以后再说") != null);
        clickInDialog("以后再说", "以后再说");
        assertTrue(justStored());
        noHintOn(MainActivity.class, "以后再说");
    }
}
