/*
 * Tests for the group position sharing screen of activity 2, which shows the group's cars as Baidu
 * map markers and lists the other cars beside the map. open builds the screen through a controller
 * and waits until the markers, the meeting address and the list rows are all present. The marker
 * helpers find a car by its marker title and tap it through real touch events, which opens the
 * info window with the navigate button. Teardown resets the location system property, the screen's
 * timer and the navigator singletons, so that one test's state cannot reach the next.
 */
package com.welleto.club;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.JsonElement;
import com.welleto.activity.navigation.BaiduNavigatorActivity;
import com.welleto.activity.selfdriving.CrowdAnnouncementActivity;
import com.welleto.activity.selfdriving.DestinationMapActivity;
import com.welleto.activity.selfdriving.PositionEnjoyTogetherActivity;
import com.welleto.base.BaseApplication;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PositionEnjoyTest extends ClubTestCase {
    /**
     * Kept so that tests can pause, resume or destroy the screen and so that teardown can reach
     * its timer.
     */
    private ActivityController<PositionEnjoyTogetherActivity> controller;
    private PositionEnjoyTogetherActivity position;

    @Before
    public void loginWithOwnCar() {
        // The logged-in user's own car number is set so that the screen can pick out its own
        // marker and leave it out of the list.
        loginAs("13800000001", "123456");
        SPAccounts.put(SPAccounts.KEY_CAR_NUM, "京A12345");
    }

    @After
    public void stopTimerAndNavigator() throws Exception {
        // Cleared after every test because ownLocationShowsWhenNoCarReportsAPosition sets a fixed
        // position through this system property.
        System.clearProperty(LocationClient.PROPERTY_POSITION);
        // Cancels the screen's private timer through reflection; position is null when a test
        // never opened the screen.
        if (position != null) {
            ((Timer) field(PositionEnjoyTogetherActivity.class, "timer").get(position)).cancel();
        }
        // BaiduNaviManager is a singleton, so its init flag is reset to false; otherwise a later
        // test would see the navigator already initialised.
        field(BaiduNaviManager.class, "mInited").set(BaiduNaviManager.getInstance(), false);
        BNRouteGuideManager.getInstance().onDestroy();
    }

    /**
     * Finds fields declared on the class itself only, not inherited ones, and makes them
     * accessible; a wrong name throws NoSuchFieldException.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The sharing screen of activity 2's group, once its cars are on the map. */
    private void open(int markers) {
        // Opens group g1002 with mid "2", the group of activity 2.
        Intent intent = new Intent(BaseApplication.getContext(), PositionEnjoyTogetherActivity.class)
                .putExtra("id", "g1002").putExtra("mid", "2");
        controller = Robolectric.buildActivity(PositionEnjoyTogetherActivity.class, intent).setup();
        position = controller.get();
        // Waits until there are exactly `markers` overlays, the meeting address is filled, and
        // every adapter row has been laid out as a list child.
        waitUntil("the cars", () -> map().getOverlays().size() == markers && !text(position, R.id.tv_jihe_dizhi).isEmpty()
                && list().getAdapter() != null && list().getChildCount() == list().getAdapter().getCount());
    }

    private BaiduMap map() {
        return ((MapView) position.findViewById(R.id.position_mapview)).getMap();
    }

    private ListView list() {
        return (ListView) position.findViewById(R.id.lv_chat_car_list);
    }

    private Marker marker(String carNumber) {
        for (Object overlay : map().getOverlays()) {
            // Casts every overlay to Marker, so any other overlay type on this map throws
            // ClassCastException.
            if (carNumber.equals(((Marker) overlay).getTitle())) {
                return (Marker) overlay;
            }
        }
        // A missing car fails the test with its number in the message.
        throw new AssertionError("no marker " + carNumber);
    }

    /** What the marker's icon was drawn from. */
    private String icon(String carNumber) {
        // Robolectric's shadow bitmap records the resources it was built from, so the checks look
        // for resource names in that description.
        return shadowOf(marker(carNumber).getIcon().getBitmap()).getDescription();
    }

    /** A finger tap on the marker, through the map view. */
    private View tap(String carNumber) {
        MapView mapView = (MapView) position.findViewById(R.id.position_mapview);
        // Projects the marker's map position to screen pixels, so the tap follows the current map
        // state.
        Point p = map().getProjection().toScreenLocation(marker(carNumber).getPosition());
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and hit two pixels above the projected point.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
        // Returns the info window that the tap opened for this marker.
        return map().getInfoWindow().getView();
    }

    private int stateColor(int row) {
        return ((TextView) list().getChildAt(row).findViewById(R.id.tv_position_state)).getCurrentTextColor();
    }

    @Test
    public void showsTheGroupsCarsOnTheMapAndTheOthersInTheList() {
        open(3);
        // The moving car's icon is built from both the flag and the start car resources.
        assertTrue(icon("京C24680").contains("mipmap/position_qizhi") && icon("京C24680").contains("mipmap/ic_map_car_start"));
        assertTrue(icon("京A12345").contains("mipmap/ic_map_car_stop"));
        assertTrue(icon("京D13579").contains("mipmap/ic_map_car_offline"));
        // Each marker carries its own rotation: -45 for this car and -90 for the own car.
        assertEquals(-45f, marker("京C24680").getRotate(), 0);
        assertEquals(-90f, marker("京A12345").getRotate(), 0);
        assertEquals(40.0583, marker("京D13579").getPosition().latitude, 1e-6);
        assertEquals("张北县草原天路", text(position, R.id.tv_jihe_dizhi));
        // Two rows of five texts each; the own car 京A12345 is not in the list.
        assertEquals(Arrays.asList("1", "京C24680", "大张", "启动", "59.9KM", "3", "京D13579", "0032", "离线", "8.5KM"), texts(list()));
        // A started car's state is drawn in #AEE974, and an offline car's state in the txt_red
        // colour.
        assertEquals(Color.parseColor("#AEE974"), stateColor(0));
        assertEquals(position.getResources().getColor(R.color.txt_red), stateColor(1));
        // The unread count arrives after the cars, so it needs its own wait.
        waitUntil("the unread count", () -> position.findViewById(R.id.tv_read_number1).getVisibility() == View.VISIBLE);
        assertEquals("2", text(position, R.id.tv_read_number1));
    }

    @Test
    public void refreshReloadsTheCarsAndTheListHidesAndShows() {
        open(3);
        // Changes the stored status of car 31 in place, so the next refresh reads acc 0.
        backend.find("cars", "id", "31").getAsJsonObject("status").addProperty("acc", 0);
        position.findViewById(R.id.img_position_sx).performClick();
        // After the refresh, row 0 shows 熄火, drawn in #F0EA6B.
        waitUntil("the refresh", () -> "熄火".equals(text(list().getChildAt(0), R.id.tv_position_state)));
        assertEquals(Color.parseColor("#F0EA6B"), stateColor(0));
        // Still three overlays, so the refresh replaces the markers and does not add a second set.
        assertEquals(3, map().getOverlays().size());

        // The same button toggles the list between GONE and VISIBLE.
        position.findViewById(R.id.img_chat_list_gone).performClick();
        assertEquals(View.GONE, list().getVisibility());
        position.findViewById(R.id.img_chat_list_gone).performClick();
        assertEquals(View.VISIBLE, list().getVisibility());
    }

    @Test
    public void tappingACarShowsItsStateAndNavigatesToIt() {
        // With external storage mounted, the navigator engine can finish its initialisation, which
        // the wait below requires.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open(3);
        waitUntil("the navigator", () -> BaiduNaviManager.getInstance().isNaviInited());
        View own = tap("京A12345");
        // The info window of the own car hides the navigate button with INVISIBLE.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.img_diaohang).getVisibility());

        View other = tap("京C24680");
        // The info window shows number, speed, state, direction, distance and time in that order.
        assertEquals(Arrays.asList("京C24680", "62KM/H", "启动", "东北方向", "59.9KM", "2026-12-18 09:20:05"),
                Arrays.asList(text(other, R.id.tv_car_pai), text(other, R.id.tv_car_shudu), text(other, R.id.tv_car_zhuangtai),
                        text(other, R.id.tv_car_fangxiang), text(other, R.id.tv_car_juwo), text(other, R.id.tv_car_tongxing_time)));
        other.findViewById(R.id.img_diaohang).performClick();
        // peek leaves the intent queued, so next can still take it.
        waitUntil("the navigator screen", () -> shadowOf(position).peekNextStartedActivity() != null);
        BaiduNavigatorActivity navigator = (BaiduNavigatorActivity) next(position);
        // The destination text names the car and gives its coordinates to five decimals.
        assertTrue(texts(navigator.getWindow().getDecorView()).contains("终点：京C24680 (40.45150, 115.97000)"));
        assertTrue(texts(navigator.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("(39.98340, 116.31670)")));
    }

    @Test
    public void navigationWithoutStorageTellsTheEngineFailed() {
        // With storage removed, the navigate button ends in the engine failure toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        open(3);
        // Gives the navigator's start attempt time to run before the tap.
        settle(300);
        tap("京C24680").findViewById(R.id.img_diaohang).performClick();
        assertEquals("初始化导航引擎失败，请稍后再试", lastToast());
    }

    @Test
    public void ownLocationShowsWhenNoCarReportsAPosition() {
        // A fixed position is handed to LocationClient through this system property, with latitude
        // and longitude as the first two values.
        System.setProperty(LocationClient.PROPERTY_POSITION, "40.0712,116.3091,30");
        // Every car loses its status, so no car reports a position and open expects zero markers.
        for (JsonElement car : backend.list("cars")) {
            car.getAsJsonObject().remove("status");
        }
        open(0);
        // Without car markers, the map falls back to showing the device's own location.
        waitUntil("the own location", () -> map().getLocationData() != null);
        MyLocationData own = map().getLocationData();
        assertEquals(40.0712, own.latitude, 1e-6);
        assertEquals(116.3091, own.longitude, 1e-6);
    }

    @Test
    public void announcementsOpenAndReadingThemClearsTheUnreadCount() {
        open(3);
        waitUntil("the unread count", () -> position.findViewById(R.id.tv_read_number1).getVisibility() == View.VISIBLE);
        CrowdAnnouncementActivity notices = (CrowdAnnouncementActivity) open(position, R.id.img_activity_gonggao);
        ListView list = (ListView) notices.findViewById(R.id.lv_announcement);
        // Group g1002 has two notices; row 0 gives title, time and content.
        waitUntil("the notices", () -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("路况提醒", "2026-12-18 07:10:00", "张家口段有积雪，注意减速慢行。"), texts(list.getChildAt(0)));
        // Matches the notice's raw JSON, where "1" followed by a closing bracket shows that
        // account 1 is now the last entry of an array.
        waitUntil("the reads", () -> backend.find("groupNotices", "id", "1").toString().contains("\"1\"]"));

        // Resuming reloads the unread count, which is now zero, so its badge is GONE.
        controller.pause().resume();
        waitUntil("the count cleared", () -> position.findViewById(R.id.tv_read_number1).getVisibility() == View.GONE);
    }

    private void countdown() {
        // The stop time is set an hour ahead in the screen's date format, so the countdown starts
        // at 00:59:xx; a setup slower than a minute would read 00:58.
        String inAnHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600 * 1000));
        activity("2").addProperty("stopTime", inAnHour);
        open(3);
        // The regex accepts seconds 00 to 59 within minute 59.
        waitUntil("the countdown", () -> text(position, R.id.tv_end_time).matches("00:59:[0-5]\\d"));
    }

    @Test
    public void destinationBarOpensTheApproachPointsAndTheCountdownRuns() {
        countdown();
        assertEquals(View.VISIBLE, position.findViewById(R.id.tv_end_time).getVisibility());

        DestinationMapActivity destination = (DestinationMapActivity) open(position, R.id.rlt_position_enjoy_mdd);
        // The approach points list gives the waypoint and then the end point, with index and name
        // for each.
        assertEquals(Arrays.asList("1", "八达岭长城", "终", "张北县草原天路"), texts(destination.findViewById(R.id.llt_destination_list)));
        // Two overlays, matching the two points in the list.
        assertEquals(2, ((MapView) destination.findViewById(R.id.destination_mapview)).getMap().getOverlays().size());
    }

    @Test
    public void leavingTheScreenStopsTheCountdown() {
        countdown();
        // Drives the screen through pause, stop and destroy, as leaving it would.
        controller.pause().stop().destroy();
        settle(200);
        // The text is read after a short settle, and a countdown still ticking each second would
        // differ 2.5 s later.
        String left = text(position, R.id.tv_end_time);
        settle(2500);
        assertEquals(left, text(position, R.id.tv_end_time));
    }
}
