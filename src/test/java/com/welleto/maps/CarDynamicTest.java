/*
 * Tests CarDynamicActivity on the Baidu map. It covers the car marker with its time, address and
 * logo, and the status texts and colours that follow the backend's online and acc values on each
 * timed refresh. It also covers the locate and traffic buttons, the nearby popup, and the find-car
 * popup that opens either the route screen or the navigator. Most tests log in with a car and use
 * open(), which waits until the status leaves its "---" placeholder. They then change the seeded
 * backend JSON in place, advance main-looper time or tap views. Two tests set storage state, and
 * one sets the stub.location property, before the screen starts.
 */
package com.welleto.maps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.JsonObject;
import com.welleto.activity.car.CarDynamicActivity;
import com.welleto.activity.car.NearStoreActivity;
import com.welleto.activity.car.RouteActivity;
import com.welleto.activity.navigation.BaiduNavigatorActivity;
import com.welleto.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarDynamicTest extends MapsTestCase {
    /**
     * The seeded car's position: the marker, the map centre after loading or locating, and the
     * route's last point are all compared to it.
     */
    private static final LatLng CAR = new LatLng(39.9834, 116.3167);

    private CarDynamicActivity open(String carNumber) {
        loginWithCar(carNumber);
        CarDynamicActivity screen = start(CarDynamicActivity.class);
        // The status starts as "---", so its change shows the first answer has been applied.
        waitUntil("the car's status", () -> !"---".equals(text(screen, R.id.tv_status)));
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static BaiduMap map(Activity screen, int id) {
        return ((MapView) screen.findViewById(id)).getMap();
    }

    @Test
    public void showsTheCarOnTheMapWithItsAddressAndLogo() {
        CarDynamicActivity screen = open("京A12345");
        BaiduMap map = map(screen, R.id.mMapView);
        // The car marker is the first overlay; its rotation must be exactly -90 degrees.
        Marker car = (Marker) map.getOverlays().get(0);
        assertEquals(CAR, car.getPosition());
        assertEquals(-90f, car.getRotate(), 0);
        assertEquals(CAR, map.getMapStatus().target);
        assertEquals("通讯时间：\n2026-12-18 08:30:00", text(screen, R.id.tv_time));
        // The logo's full URL, built from the host and the car's logoPath, is kept as the
        // ImageView's tag.
        assertEquals("http://app.vehicle.example" + backend.find("cars", "id", "11").get("logoPath").getAsString(),
                screen.findViewById(R.id.iv_logo).getTag());
        // The address comes from a reverse lookup that finishes later, so it is polled for before
        // comparing it with PlaceTable.address(CAR).
        waitUntil("the address", () -> text(screen, R.id.tv_address).length() > 0);
        assertEquals(PlaceTable.address(CAR), text(screen, R.id.tv_address));

        // a tap on the car opens its window, which shows the same status and address; a tap
        // elsewhere closes it
        MapView view = screen.findViewById(R.id.mMapView);
        // The car's map position is projected to screen pixels so the tap below lands just above
        // that point.
        Point at = map.getProjection().toScreenLocation(CAR);
        tap(view, at.x, at.y - 2);
        assertNotNull(map.getInfoWindow());
        // The window view is read from the screen's private field, and its texts list status,
        // speed placeholder, time and address in that order.
        View window = (View) ReflectionHelpers.getField(screen, "v_carDynamic");
        assertEquals(Arrays.asList("熄火", "---", "2026-12-18 08:30:00", PlaceTable.address(CAR)), texts(window));
        // A tap at (5, 5), away from the marker, must close the window.
        tap(view, 5, 5);
        assertNull(map.getInfoWindow());
    }

    /**
     * Sends a down at 0 ms and an up at 10 ms on the same point through dispatchTouchEvent, so the
     * view's own listeners see a short tap.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void statusTextsAndColoursFollowOnlineAndAccOnEachTimedRefresh() {
        CarDynamicActivity screen = open("京A12345");
        TextView status = screen.findViewById(R.id.tv_status);
        assertEquals("熄火", status.getText().toString());
        // The engine-off state uses the colour #F2AA22, and the speed shows the placeholder.
        assertEquals(Color.parseColor("#F2AA22"), status.getCurrentTextColor());
        assertEquals("---", text(screen, R.id.tv_speed));

        // The JSON object is changed in place, so the backend's next answer carries the new
        // values.
        JsonObject seeded = backend.find("cars", "id", "11").getAsJsonObject("status");
        seeded.addProperty("acc", 1);
        seeded.addProperty("speed", 42);
        nextTimedRefresh();
        waitUntil("the started car", () -> "启动".equals(status.getText().toString()));
        assertEquals(Color.parseColor("#AEE974"), status.getCurrentTextColor());
        // Speed is shown with the suffix "KM/H", so 42 becomes "42KM/H".
        assertEquals("42KM/H", text(screen, R.id.tv_speed));

        // Going offline wins over acc 1: the status turns grey and the speed returns to "---".
        seeded.addProperty("online", 0);
        nextTimedRefresh();
        waitUntil("the offline car", () -> "离线".equals(status.getText().toString()));
        assertEquals(screen.getResources().getColor(R.color.txt_gray), status.getCurrentTextColor());
        assertEquals("---", text(screen, R.id.tv_speed));
    }

    private static void nextTimedRefresh() {
        // Advancing the main looper by 5 seconds runs the screen's next timed refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void locateCentresOnTheCarAndConditionTogglesTraffic() {
        CarDynamicActivity screen = open("京A12345");
        BaiduMap map = map(screen, R.id.mMapView);
        // The map is first moved far from the car, so the locate button's effect can be seen.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2, 121.4)));
        screen.findViewById(R.id.iv_location).performClick();
        assertEquals(CAR, map.getMapStatus().target);

        ImageView condition = screen.findViewById(R.id.iv_condition);
        condition.performClick();
        assertTrue(map.isTrafficEnabled());
        // Each traffic state is checked by the resource id its icon was created from.
        assertEquals(R.mipmap.ic_road_condition_true, shadowOf(condition.getDrawable()).getCreatedFromResId());
        condition.performClick();
        assertFalse(map.isTrafficEnabled());
        assertEquals(R.mipmap.ic_road_condition_false, shadowOf(condition.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nearOpensThePlaceSearchWithTheEntrysWord() {
        CarDynamicActivity screen = open("京A12345");
        screen.findViewById(R.id.iv_near).performClick();
        PopupWindow near = popup();
        assertTrue(near.isShowing());
        // Choosing the repair entry closes the popup and opens the place search with that entry's
        // title and search word.
        near.getContentView().findViewById(R.id.tv_nearRepair).performClick();
        assertFalse(near.isShowing());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(NearStoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("汽车维修", intent.getStringExtra("title"));
        assertEquals("附近汽修", intent.getStringExtra("search"));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Taps the navigation icon and waits for the find-car popup; its left button asks for a route
     * and its right button for guidance.
     */
    private PopupWindow findCar(CarDynamicActivity screen) {
        screen.findViewById(R.id.iv_nav).performClick();
        waitUntil("the find-car popup", () -> popup() != null
                && popup().isShowing());
        return popup();
    }

    @Test
    public void findCarShowsTheRouteFromTheUserToTheCar() {
        CarDynamicActivity screen = open("京A12345");
        findCar(screen).getContentView().findViewById(R.id.bt_left).performClick();
        RouteActivity route = (RouteActivity) next(screen);
        // The route search answers later; the summary must then read "全程", a distance with one
        // decimal in km, then the minutes.
        waitUntil("the route", () -> text(route, R.id.tv_routeSummary).startsWith("全程"));
        assertTrue(text(route, R.id.tv_routeSummary).matches("全程\\d+\\.\\d公里，约\\d+分钟"));
        String steps = text(route, R.id.tv_routeSteps);
        assertTrue(steps, steps.startsWith("1. 向西行驶") && steps.contains("\n2. 向南行驶") && steps.endsWith("，到达终点"));
        // The route line is the third overlay; it starts at the user's position and ends at the
        // car.
        Polyline line = (Polyline) map(route, R.id.mv_route).getOverlays().get(2);
        assertEquals(new LatLng(39.9912, 116.3590), line.getPoints().get(0));
        assertEquals(CAR, line.getPoints().get(line.getPoints().size() - 1));
    }

    @Test
    public void navigationOpensTheNavigatorOnceItHasInitialised() {
        // Storage is mounted here and removed in the next test; only here does the navigator
        // finish initialising, so guidance starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CarDynamicActivity screen = open("京A12345");
        waitUntil("the navigator", () -> BaiduNaviManager.getInstance().isNaviInited());
        findCar(screen).getContentView().findViewById(R.id.bt_right).performClick();
        // Guidance starts asynchronously; peek leaves the intent queued so next(screen) can build
        // the navigator from it.
        waitUntil("guidance", () -> shadowOf(screen).peekNextStartedActivity() != null);
        BaiduNavigatorActivity navigator = (BaiduNavigatorActivity) next(screen);
        // The destination label shows the car's coordinates to five decimals.
        assertTrue(texts(navigator.getWindow().getDecorView()).contains("终点：终点 (39.98340, 116.31670)"));
    }

    @Test
    public void navigationBeforeTheNavigatorInitialisedShowsTheToast() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CarDynamicActivity screen = open("京A12345");
        findCar(screen).getContentView().findViewById(R.id.bt_right).performClick();
        assertEquals("初始化导航引擎失败，请稍后再试", lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void positionShareOpensTheShareDialog() {
        CarDynamicActivity screen = open("京A12345");
        screen.findViewById(R.id.tv_rightMenu).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择分享给谁，再设置分享多长时间"));
    }

    @Test
    public void aWrongSignIsRefusedAndTheRefusalShows() {
        loginWithCar("京A12345");
        // A different sign key makes the backend refuse the request, so open() is not used: the
        // status would never leave "---".
        backend.data.addProperty("signKey", "ANOTHER_KEY");
        CarDynamicActivity screen = start(CarDynamicActivity.class);
        waitUntil("the refusal", () -> "签名错误".equals(lastToast()));
        // After the refusal the loading dialog is gone, the status keeps its placeholder and the
        // map has no overlays.
        assertFalse(screen.mCommonLoadDialog.isShowing());
        assertEquals("---", text(screen, R.id.tv_status));
        assertTrue(map(screen, R.id.mMapView).getOverlays().isEmpty());
    }

    @Test
    public void aCarWithoutAFixStaysOffTheMapAndHasNoRoute() {
        // Latitude and longitude of 0 are set before the screen starts, so the first load already
        // has no fix.
        JsonObject seeded = backend.find("cars", "id", "11").getAsJsonObject("status");
        seeded.addProperty("lat", 0);
        seeded.addProperty("lon", 0);
        CarDynamicActivity screen = open("京A12345");
        BaiduMap map = map(screen, R.id.mMapView);
        assertTrue(map.getOverlays().isEmpty());
        // Without a fix the map keeps its default centre, and the locate button leaves it there.
        assertEquals(new LatLng(39.9994765341, 116.3729745076), map.getMapStatus().target);
        screen.findViewById(R.id.iv_location).performClick();
        assertEquals(new LatLng(39.9994765341, 116.3729745076), map.getMapStatus().target);
        findCar(screen).getContentView().findViewById(R.id.bt_left).performClick();
        // Both the route screen and guidance report that no position is available.
        assertEquals("未获取到位置，无法规划路线", text(next(screen), R.id.tv_routeSummary));
        findCar(screen).getContentView().findViewById(R.id.bt_right).performClick();
        assertEquals("未获取到位置，无法规划路线", lastToast());
    }

    @Test
    public void besideTheCarThereIsNoRouteAndNoGuidance() {
        // The property puts the user at the car's own position; it is cleared in finally so later
        // tests get the default position.
        System.setProperty("stub.location", CAR.latitude + "," + CAR.longitude);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            CarDynamicActivity screen = open("京A12345");
            waitUntil("the navigator", () -> BaiduNaviManager.getInstance().isNaviInited());
            findCar(screen).getContentView().findViewById(R.id.bt_left).performClick();
            Activity route = next(screen);
            // The route screen reports that the user is beside the car, and guidance fails with a
            // planning toast and starts no screen.
            waitUntil("the route search", () -> "您就在车辆附近".equals(text(route, R.id.tv_routeSummary)));
            findCar(screen).getContentView().findViewById(R.id.bt_right).performClick();
            waitUntil("the planning", () -> "路线规划失败".equals(lastToast()));
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            System.clearProperty("stub.location");
        }
    }
}
