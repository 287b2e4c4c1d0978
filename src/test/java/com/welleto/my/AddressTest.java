package com.welleto.my;

import android.view.View;

import com.welleto.activity.my.DeliveryAddressActivity;
import com.welleto.main.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Delivery addresses: add, edit, set the default and delete. */
public class AddressTest extends MyTestCase {

    private static void fill(DeliveryAddressActivity screen, String phone, String address) {
        String[] values = {"李梅", phone, "上海市", "上海市", "浦东新区", address};
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_province, R.id.et_city, R.id.et_region, R.id.et_address};
        for (int i = 0; i < fields.length; i++) {
            type(screen, fields[i], values[i]);
        }
        screen.findViewById(R.id.bt_saveAddress).performClick();
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        loginAs("13800000001", "123456");
        DeliveryAddressActivity screen = start(DeliveryAddressActivity.class);
        View root = screen.getWindow().getDecorView();
        waitUntil("the list", () -> row(root, R.id.lv_address, "王建国") != null);

        screen.findViewById(R.id.bt_addAddress).performClick();
        fill(screen, "1390000", "世纪大道100号");
        assertEquals("手机号码格式错误", lastToast());
        fill(screen, "13900000009", "世纪大道100号");
        waitUntil("the new address", () -> row(root, R.id.lv_address, "上海市上海市浦东新区世纪大道100号") != null);
        assertEquals(0, backend.find("addresses", "name", "李梅").get("isDef").getAsInt());

        row(root, R.id.lv_address, "李梅").findViewById(R.id.tv_edit).performClick();
        assertEquals("世纪大道100号", text(screen, R.id.et_address));
        fill(screen, "13900000009", "世纪大道200号");
        waitUntil("the edited address", () -> row(root, R.id.lv_address, "上海市上海市浦东新区世纪大道200号") != null);
        assertEquals(2, backend.list("addresses").size());

        row(root, R.id.lv_address, "李梅").findViewById(R.id.tv_setDefault).performClick();
        waitUntil("the new default", () -> texts(row(root, R.id.lv_address, "李梅")).contains("默认"));
        assertTrue(!texts(row(root, R.id.lv_address, "王建国")).contains("默认"));
        assertEquals(0, backend.find("addresses", "id", "1").get("isDef").getAsInt());

        row(root, R.id.lv_address, "王建国").findViewById(R.id.tv_delete).performClick();
        tap("删除");
        waitUntil("the list without it", () -> row(root, R.id.lv_address, "王建国") == null);
        assertEquals(1, backend.list("addresses").size());
    }
}
