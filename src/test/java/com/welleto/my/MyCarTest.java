/*
 * Adds a car through cascading pickers and checks that it reaches the backend, the car list and
 * the home screen's car popup. Also makes a car the default and deletes it while watching the
 * backend and SPAccounts, and refuses an empty form or a plate already added.
 */
package com.welleto.my;

import android.app.Activity;

import com.welleto.activity.car.AddCarActivity;
import com.welleto.activity.car.MyCarActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's cars: MyCarActivity and AddCarActivity. */
public class MyCarTest extends MyTestCase {

    @Before
    public void login() {
        loginAs("13800000001", "123456");
    }

    /**
     * Opens the picker behind a field, then for each level waits until no loading dialog shows,
     * since each level's choices are requested, and taps that text in the newest dialog.
     */
    private void choose(Activity add, int field, String... levels) {
        add.findViewById(field).performClick();
        for (String level : levels) {
            waitUntil(level, () -> idle(add));
            tap(level);
        }
    }

    @Test
    public void anAddedCarShowsInMyCarsAndOnTheHomeScreen() {
        ActivityController<MyCarActivity> cars = Robolectric.buildActivity(MyCarActivity.class).setup();
        cars.get().findViewById(R.id.tv_rightMenu).performClick();
        Activity add = next(cars.get());
        choose(add, R.id.tv_province, "粤");
        choose(add, R.id.tv_carModel, "大众", "速腾", "2019款 280TSI");
        // With the province picked first, the typed b12345 is stored as 粤B12345: the province is
        // put in front and the letter upper-cased.
        submit(add, R.id.bt_addCar, R.id.et_carNumber, "b12345", R.id.et_deviceId, "860000000000003");
        waitUntil("the car added", add::isFinishing);
        String car = backend.find("cars", "carNumber", "粤B12345").toString();
        // The id may be any number, but the record must belong to account 1 and carry the device
        // id and the chosen series.
        assertTrue(car, car.matches("\\{\"id\":\"\\d+\",\"memberId\":\"1\",.*\"dId\":\"860000000000003\".*\"cxName\":\"速腾\".*"));

        cars.pause().resume();
        waitUntil("the new car listed", () -> row(cars.get(), R.id.lv_car, "粤B12345") != null);
        Activity home = start(HomeFragment.class);
        // The home screen stores the current car's plate in SPAccounts once its car request is
        // answered.
        waitUntil("the home screen's cars", () -> !SPAccounts.getString(SPAccounts.KEY_CAR_NUM, "").isEmpty());
        settle(200);
        home.findViewById(R.id.ll_carNum).performClick();
        assertNotNull(row(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView(), R.id.lv_car, "粤B12345"));
    }

    @Test
    public void aCarIsMadeTheDefaultAndDeleted() {
        Activity cars = start(MyCarActivity.class);
        waitUntil("the cars", () -> row(cars, R.id.lv_car, "京B67890") != null);
        row(cars, R.id.lv_car, "京B67890").findViewById(R.id.tv_setDefault).performClick();
        toast("设置成功");
        // Account 1's defaultCarId becomes 12, the id of that car's record, and the stored plate
        // and the empty MAC key follow that car.
        assertEquals("12", backend.find("accounts", "id", "1").get("defaultCarId").getAsString());
        assertEquals("京B67890", SPAccounts.getString(SPAccounts.KEY_CAR_NUM, ""));
        assertEquals("", SPAccounts.getString(SPAccounts.KEY_CAR_MAC, ""));
        assertTrue(texts(row(cars, R.id.lv_car, "京B67890")).contains("默认"));

        row(cars, R.id.lv_car, "京B67890").findViewById(R.id.tv_delete).performClick();
        tap("删除");
        // Waiting for the other car as well keeps a briefly empty list from passing the check.
        waitUntil("the list without it", () -> row(cars, R.id.lv_car, "京B67890") == null
                && row(cars, R.id.lv_car, "京A12345") != null);
        assertNull(backend.find("cars", "carNumber", "京B67890"));
        // Deleting the default car clears the account's default, and the remaining car becomes the
        // current one.
        assertFalse(backend.find("accounts", "id", "1").has("defaultCarId"));
        assertEquals("京A12345", SPAccounts.getString(SPAccounts.KEY_CAR_NUM, ""));
    }

    @Test
    public void emptyFieldsAndATakenPlateAreRefused() {
        // The count is taken first so the last check shows that no refused tap added a record.
        int cars = backend.list("cars").size();
        Activity add = start(AddCarActivity.class);
        add.findViewById(R.id.bt_addCar).performClick();
        assertEquals("请输入车牌号", lastToast());
        submit(add, R.id.bt_addCar, R.id.et_carNumber, "京A12345");
        assertEquals("请选择车型", lastToast());
        choose(add, R.id.tv_carModel, "丰田", "卡罗拉", "2019款 1.2T");
        add.findViewById(R.id.bt_addCar).performClick();
        toast("该车牌已添加");
        assertFalse(add.isFinishing());
        assertEquals(cars, backend.list("cars").size());
    }
}
