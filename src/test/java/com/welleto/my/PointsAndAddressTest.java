/*
 * Checks the points screen, where two screens loaded together show that a second sign-in is
 * refused by the backend. Also checks the points details, split into income and spending tabs, and
 * delivery addresses being added, edited, made default and deleted.
 */
package com.welleto.my;

import android.app.Activity;
import android.view.ViewGroup;

import com.welleto.activity.my.DeliveryAddressActivity;
import com.welleto.activity.my.IntegralTaskActivity;
import com.welleto.main.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Points (the tasks, the daily sign-in, the details) and the delivery addresses. */
public class PointsAndAddressTest extends MyTestCase {

    @Before
    public void login() {
        loginAs("13800000001", "123456");
    }

    @Test
    public void signsInOnceADay() {
        Activity first = start(IntegralTaskActivity.class);
        Activity second = start(IntegralTaskActivity.class);
        // Both screens must show the loaded 120 points before any sign-in happens.
        waitUntil("the points", () -> "120".equals(text(first, R.id.tv_integral)) && "120".equals(text(second, R.id.tv_integral)));
        waitUntil("the tasks", () -> row(first, R.id.lv_task, "完善个人信息") != null);
        assertEquals("[完善个人信息, +20积分, 已完成]", texts(row(first, R.id.lv_task, "完善个人信息")).toString());
        assertTrue(texts(row(first, R.id.lv_task, "添加车辆")).contains("未完成"));

        first.findViewById(R.id.bt_sign).performClick();
        toast("签到成功，积分+5");
        // The sign-in adds 5, so the total reads 125 and the button shows the signed-in label and
        // is disabled.
        waitUntil("signed", () -> "今日已签到".equals(text(first, R.id.bt_sign)) && "125".equals(text(first, R.id.tv_integral)));
        assertFalse(first.findViewById(R.id.bt_sign).isEnabled());

        // a screen loaded before still offers the sign-in
        second.findViewById(R.id.bt_sign).performClick();
        toast("今日已签到");
        // The refused second click leaves the backend at 125, a single bonus added to 120.
        assertEquals(125, backend.find("accounts", "id", "1").get("point").getAsInt());
    }

    @Test
    public void detailsShowThePointsAndBothTabs() {
        Activity task = start(IntegralTaskActivity.class);
        waitUntil("the points", () -> "120".equals(text(task, R.id.tv_integral)));
        task.findViewById(R.id.ll_integral).performClick();
        Activity details = next(task);
        assertEquals("120", text(details, R.id.tv_integral));
        assertTrue(texts(details.findViewById(R.id.tl_menu)).containsAll(Arrays.asList("收入", "支出")));
        ViewGroup pages = (ViewGroup) details.findViewById(R.id.vp_content);
        // The wait lasts until both pages exist and the second has its records. Page 0 lists
        // income with +20, page 1 lists spending with -50, and the registration reward does not
        // appear on the spending page.
        waitUntil("both tabs", () -> pages.getChildCount() == 2 && row(pages.getChildAt(1), R.id.lv_record, "流量充值抵扣") != null);
        assertEquals("[完善个人信息, 2026-11-02 10:15:00, +20]", texts(row(pages.getChildAt(0), R.id.lv_record, "完善个人信息")).toString());
        assertTrue(texts(row(pages.getChildAt(1), R.id.lv_record, "流量充值抵扣")).contains("-50"));
        assertNull(row(pages.getChildAt(1), R.id.lv_record, "注册奖励"));
    }

    /**
     * Fills the six address fields and saves; adding and editing share this form on the same
     * screen.
     */
    private static void fill(Activity screen, String address) {
        submit(screen, R.id.bt_saveAddress, R.id.et_name, "李梅", R.id.et_phone, "13900000009", R.id.et_province, "上海市",
                R.id.et_city, "上海市", R.id.et_region, "浦东新区", R.id.et_address, address);
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        Activity screen = start(DeliveryAddressActivity.class);
        waitUntil("the list", () -> row(screen, R.id.lv_address, "王建国") != null);

        screen.findViewById(R.id.bt_addAddress).performClick();
        fill(screen, "世纪大道100号");
        // A row shows province, city, region and street joined with no separator.
        waitUntil("the new address", () -> row(screen, R.id.lv_address, "上海市上海市浦东新区世纪大道100号") != null);
        // A newly added address is not the default.
        assertEquals(0, backend.find("addresses", "name", "李梅").get("isDef").getAsInt());

        row(screen, R.id.lv_address, "李梅").findViewById(R.id.tv_edit).performClick();
        // Edit loads the address into the form, and saving keeps two records, so the edit replaced
        // the old values instead of adding an address.
        assertEquals("世纪大道100号", text(screen, R.id.et_address));
        fill(screen, "世纪大道200号");
        waitUntil("the edited address", () -> row(screen, R.id.lv_address, "上海市上海市浦东新区世纪大道200号") != null);
        assertEquals(2, backend.list("addresses").size());

        // Setting a default moves the flag: the new address gains the label, while address 1 loses
        // it both in the list and in the backend.
        row(screen, R.id.lv_address, "李梅").findViewById(R.id.tv_setDefault).performClick();
        waitUntil("the new default", () -> texts(row(screen, R.id.lv_address, "李梅")).contains("默认"));
        assertFalse(texts(row(screen, R.id.lv_address, "王建国")).contains("默认"));
        assertEquals(0, backend.find("addresses", "id", "1").get("isDef").getAsInt());

        row(screen, R.id.lv_address, "王建国").findViewById(R.id.tv_delete).performClick();
        // Delete asks for confirmation, and tapping the dialog's delete text removes the record,
        // leaving one.
        tap("删除");
        waitUntil("the list without it", () -> row(screen, R.id.lv_address, "王建国") == null);
        assertEquals(1, backend.list("addresses").size());
    }
}
