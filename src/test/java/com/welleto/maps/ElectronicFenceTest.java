/*
 * Tests ElectronicFenceActivity: it is opened from the car screen and shows one circle per fence
 * plus the car marker. It lists each fence's name and its radius and alarm line, and it adds
 * fences at the map centre. It deletes all of the car's fences after a confirmation, and it
 * refuses empty names, radii outside 100 to 10000 metres, and deleting when there is nothing to
 * delete. open() logs in with a car and waits until the map and list match the expected fence
 * count. Every test then checks both the screen and the backend's fences.
 */
package com.welleto.maps;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.welleto.activity.car.CarDynamicActivity;
import com.welleto.activity.car.ElectronicFenceActivity;
import com.welleto.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ElectronicFenceTest extends MapsTestCase {
    private static final LatLng CAR = new LatLng(39.9834, 116.3167);

    /** The screen once the car is on its map and its fences are listed. */
    private ElectronicFenceActivity open(String carNumber, int fences) {
        loginWithCar(carNumber);
        ElectronicFenceActivity screen = start(ElectronicFenceActivity.class);
        // The map holds one circle per fence plus the car marker, so one fence means 2 overlays;
        // with none, only the marker shows and the empty label must be visible.
        waitUntil("the car and its fences", () -> map(screen).getOverlays().size() == fences + 1
                && (fences > 0 ? list(screen).getChildCount() == fences
                : screen.findViewById(R.id.tv_fenceEmpty).getVisibility() == View.VISIBLE));
        return screen;
    }

    private static BaiduMap map(ElectronicFenceActivity screen) {
        return ((MapView) screen.findViewById(R.id.mv_fence)).getMap();
    }

    private static LinearLayout list(ElectronicFenceActivity screen) {
        return screen.findViewById(R.id.ll_fenceList);
    }

    @Test
    public void carDynamicOpensTheFencesWhichShowTheCarAndItsFences() {
        loginWithCar("京A12345");
        CarDynamicActivity dynamic = start(CarDynamicActivity.class);
        dynamic.findViewById(R.id.iv_enc).performClick();
        ElectronicFenceActivity screen = (ElectronicFenceActivity) next(dynamic);
        // The fence circle comes first and the car marker second, both at the car's position.
        waitUntil("the car and its fence", () -> list(screen).getChildCount() == 1 && map(screen).getOverlays().size() == 2);
        // Each fence adds two texts: its name, then its radius with its alarm direction.
        assertEquals(Arrays.asList("公司", "半径500米，驶出报警"), texts(list(screen)));
        BaiduMap map = map(screen);
        Circle fence = (Circle) map.getOverlays().get(0);
        assertEquals(CAR, fence.getCenter());
        assertEquals(500, fence.getRadius());
        assertEquals(CAR, ((Marker) map.getOverlays().get(1)).getPosition());
        assertEquals(CAR, map.getMapStatus().target);
    }

    @Test
    public void addingAFenceStoresItAtTheMapCentre() {
        ElectronicFenceActivity screen = open("京A12345", 1);
        ((EditText) screen.findViewById(R.id.et_fenceName)).setText("家");
        ((EditText) screen.findViewById(R.id.et_fenceRadius)).setText("800");
        ((CheckBox) screen.findViewById(R.id.cb_fenceIn)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.cb_fenceOut)).setChecked(false);
        // The new fence is stored at the map centre, which open left on the car, with in set to 1
        // and out to 0.
        screen.findViewById(R.id.bt_fenceAdd).performClick();
        waitUntil("the new fence", () -> list(screen).getChildCount() == 2);
        assertEquals("添加成功", lastToast());
        // An in-only fence is listed with the entry-alarm wording, after the existing fence.
        assertEquals(Arrays.asList("公司", "半径500米，驶出报警", "家", "半径800米，驶入报警"), texts(list(screen)));
        JsonObject added = backend.find("fences", "name", "家");
        assertEquals("860000000000001", added.get("deviceId").getAsString());
        assertEquals(1, added.get("rangeIn").getAsInt());
        assertEquals(0, added.get("rangeOut").getAsInt());
        assertEquals(CAR.latitude, added.get("lat").getAsDouble(), 1e-9);
        assertEquals(CAR.longitude, added.get("lon").getAsDouble(), 1e-9);
    }

    @Test
    public void deletingRemovesEveryFenceOfTheCarAfterConfirming() {
        ElectronicFenceActivity screen = open("京A12345", 1);
        screen.findViewById(R.id.tv_rightMenu).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button confirms; every fence of the car is removed, the empty label shows and
        // the backend holds no fences.
        confirm.findViewById(R.id.bt_hintRight).performClick();
        waitUntil("the empty list", () -> list(screen).getChildCount() == 0);
        assertEquals("删除成功", lastToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_fenceEmpty).getVisibility());
        assertTrue(backend.list("fences").isEmpty());
    }

    @Test
    public void badInputAndNothingToDeleteAreRefusedOnTheScreen() {
        // The second car has no fences, so the delete menu is refused with a toast instead of a
        // confirmation.
        ElectronicFenceActivity screen = open("京B67890", 0);
        screen.findViewById(R.id.tv_rightMenu).performClick();
        assertEquals("暂无电子围栏", lastToast());

        // An empty name is refused before the radius is checked.
        screen.findViewById(R.id.bt_fenceAdd).performClick();
        assertEquals("请输入围栏名称", lastToast());
        ((EditText) screen.findViewById(R.id.et_fenceName)).setText("学校");
        // 99 and 10001 fall just outside the allowed range and an empty radius is refused the same
        // way; 10000 is accepted, so the upper bound is inclusive.
        for (String radius : new String[]{"99", "10001", ""}) {
            ((EditText) screen.findViewById(R.id.et_fenceRadius)).setText(radius);
            screen.findViewById(R.id.bt_fenceAdd).performClick();
            assertEquals("请输入100到10000米的半径", lastToast());
        }
        ((EditText) screen.findViewById(R.id.et_fenceRadius)).setText("10000");
        screen.findViewById(R.id.bt_fenceAdd).performClick();
        waitUntil("the new fence", () -> list(screen).getChildCount() == 1);
        // The new fence is stored under the second car's device id.
        assertEquals("860000000000002", backend.find("fences", "name", "学校").get("deviceId").getAsString());
    }
}
