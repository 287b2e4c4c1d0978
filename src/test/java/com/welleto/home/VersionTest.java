package com.welleto.home;

import android.app.Notification;
import android.app.NotificationManager;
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

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check on the home screen and on MainActivity, and the update download. */
public class VersionTest extends HomeCase {
    private static final String HOME_HINT = "发现新版本，是否更新？";
    private static final long DAY = 24 * 3600 * 1000L;

    private void newVersionOnTheStandIn() {
        backend.data.getAsJsonObject("appVersion").addProperty("versionCode", 2);
    }

    @Test
    public void newerVersionOnHomeDownloadsTheUpdateWithItsProgressNotification() throws Exception {
        newVersionOnTheStandIn();
        HomeFragment home = openHome();
        clickInDialog(HOME_HINT, "是");
        assertEquals("正在后台更新", lastToast());
        assertEquals(0L, SPSettings.getLong(SPSettings.KEY_HINT_UPDATE_TIME_Millis, -1L));
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals("http://update.appfiles.example/download/app/welleto.apk", service.getStringExtra(UpdateService.EXTRA_API));

        File apk = new File(FileUtils.PATH_APK);
        apk.delete();
        // called directly, so that the download's progress waits on the main looper until run below
        Robolectric.buildService(UpdateService.class, service).create().get().onStartCommand(service, 0, 1);
        assertTrue(UpdateService.sIsUpdating);
        for (int i = 0; i < 500 && apk.length() < 204800; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        NotificationManager manager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 20 && shadowOf(manager).size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Notification progress = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(String.valueOf(shadowOf(progress).getContentText()).contains("正在更新..."));
        waitUntil("the download", () -> !UpdateService.sIsUpdating);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(204800, apk.length());
        Intent install = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void laterHidesTheHintForThreeDays() {
        newVersionOnTheStandIn();
        openHome();
        clickInDialog(HOME_HINT, "否");
        long stored = SPSettings.getLong(SPSettings.KEY_HINT_UPDATE_TIME_Millis, 0L);
        assertTrue(System.currentTimeMillis() - stored < 60000);
        start(HomeFragment.class);
        settle(1000);
        assertNull(dialogWith(HOME_HINT));

        SPSettings.put(SPSettings.KEY_HINT_UPDATE_TIME_Millis, System.currentTimeMillis() - 3 * DAY - 60000);
        start(HomeFragment.class);
        waitUntil("the hint again", () -> dialogWith(HOME_HINT) != null);
    }

    @Test
    public void sameVersionShowsNoHint() {
        openHome();
        start(MainActivity.class);
        settle(1000);
        assertNull(dialogWith(HOME_HINT));
        assertNull(dialogWith("立即更新"));
    }

    @Test
    public void mainActivityShowsItsNavigationAndItsUpdateDialog() {
        newVersionOnTheStandIn();
        MainActivity main = start(MainActivity.class);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(View.VISIBLE, navigation.getVisibility());
        navigation.setSelectedItemId(R.id.navigation_home);
        waitUntil("the update dialog", () -> dialogWith("立即更新") != null);
        assertNotNull(dialogWith("2. 优化控车体验"));
        clickInDialog("立即更新", "立即更新");
        assertEquals("正在后台更新", lastToast());
        assertEquals(UpdateService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        MainActivity again = start(MainActivity.class);
        waitUntil("the update dialog", () -> dialogWith("以后再说") != null);
        clickInDialog("以后再说", "以后再说");
        assertTrue(System.currentTimeMillis() - SPSettings.getLong(SPSettings.KEY_HINT_UPDATE_TIME_Millis, 0L) < 60000);
        start(MainActivity.class);
        settle(1000);
        assertNull(dialogWith("以后再说"));
        assertNull(shadowOf(again).getNextStartedService());
    }
}
