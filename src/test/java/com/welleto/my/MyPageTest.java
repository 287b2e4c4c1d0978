/*
 * Checks the My page's account card and its row links, edits on the personal info screen, a head
 * picture chosen through the album and crop results, and a flow package order that stays unpaid.
 * Started screens' results are fed back through Robolectric shadows, and backend records are read
 * after each action.
 */
package com.welleto.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welleto.activity.my.PersonalInfoActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.fragment.MyFragment;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyFragment, the personal info screen and the flow recharge. */
public class MyPageTest extends MyTestCase {
    /**
     * Account 1's record is read once before each test and never fetched again, so later checks
     * see saves only through this same object.
     */
    private JsonObject member;

    @Before
    public void login() {
        loginAs("13800000001", "123456");
        member = backend.find("accounts", "id", "1");
    }

    private static String header(Activity screen) {
        return screen.findViewById(R.id.iv_header).getTag().toString();
    }

    @Test
    public void showsTheAccountTheFlowCardAndTheCardFunctions() {
        // The home screen runs first, and the test waits for it to store the current plate in
        // SPAccounts before the My page opens.
        Activity home = start(HomeFragment.class);
        waitUntil("the current car", () -> "京A12345".equals(SPAccounts.getString(SPAccounts.KEY_CAR_NUM, "")));
        home.findViewById(R.id.img_my).performClick();
        MyFragment my = (MyFragment) next(home);
        // The wait covers both the remaining-days text and the str field, which must be non-null
        // before its values are compared.
        waitUntil("the card", () -> "剩余天数:120天".equals(text(my, R.id.tv_louliang)) && cardFunctions(my) != null);
        assertEquals("到期时间:2027-04-17", text(my, R.id.tv_end_ll_time));
        assertTrue(texts(my.findViewById(R.id.ll_userInfo)).containsAll(Arrays.asList("老王", "13800000001", "京A12345")));
        assertTrue(header(my).endsWith("/upload/header/1.jpg"));
        assertArrayEquals(new String[]{"1", "0", "1"}, cardFunctions(my));
    }

    /**
     * Reads MyFragment's private str field by reflection and wraps any reflective failure in an
     * unchecked exception, so the helper can run inside a waitUntil lambda.
     */
    private static String[] cardFunctions(MyFragment my) {
        try {
            Field str = MyFragment.class.getDeclaredField("str");
            str.setAccessible(true);
            return (String[]) str.get(my);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void eachRowOpensItsScreen() {
        MyFragment my = start(MyFragment.class);
        // rows and screens pair by index: clicking rows[i] must start the activity named
        // screens[i]. nextName takes the started intent off the queue, so each check sees only the
        // intent from its own click.
        int[] rows = {R.id.ll_userInfo, R.id.rl_myCar, R.id.rl_integralTask, R.id.rl_msgCenter, R.id.rl_address,
                R.id.rl_sageSetting, R.id.rl_offMap, R.id.rl_helpcenter};
        String[] screens = {"PersonalInfoActivity", "MyCarActivity", "IntegralTaskActivity", "MsgCenterActivity",
                "DeliveryAddressActivity", "SafeSetUpActivity", "OfflineMapActivity", "WebActivity"};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i], nextName(my));
        }
        my.findViewById(R.id.rl_about).performClick();
        assertEquals("版本号：1", text(next(my), R.id.tv_version));

    }

    @Test
    public void editedInfoIsSavedAndShownOnTheMyPage() {
        ActivityController<MyFragment> my = Robolectric.buildActivity(MyFragment.class).setup();
        my.get().findViewById(R.id.ll_userInfo).performClick();
        Activity info = next(my.get());
        waitUntil("the personal info", () -> "wang@example.com".equals(text(info, R.id.et_qq)));
        assertEquals("王建国", text(info, R.id.et_name));
        assertEquals("男", text(info, R.id.tv_sex));
        info.findViewById(R.id.ll_sex).performClick();
        // Choosing this option is stored as sex 0, as the backend check below shows.
        tap("女");
        submit(info, R.id.bt_save, R.id.et_nickName, "建国哥", R.id.et_name, "王建华", R.id.et_qq, "jianhua@example.com");
        toast("修改成功");
        // Both checks match the key order in the record's JSON text, so the keys must be written
        // in that order.
        assertTrue(member.toString().contains("\"nickName\":\"建国哥\",\"name\":\"王建华\""));
        assertTrue(member.toString().contains("\"email\":\"jianhua@example.com\",\"sex\":0"));
        my.pause().resume();
        assertEquals("建国哥", text(my.get(), R.id.tv_nickName));
    }

    @Test
    public void aChosenPictureIsUploadedAsTheHeadPicture() {
        Activity info = start(PersonalInfoActivity.class);
        // Tapping the album option starts a screen for a result. Feeding it a content Uri makes
        // the screen start a crop, whose result carries a 200 by 200 bitmap under data.
        info.findViewById(R.id.rl_header).performClick();
        tap("相册");
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The saved path starts with the account's upload prefix, and the header tag then ends
        // with that same path. The upload record's size must begin with a non-zero digit.
        waitUntil("the upload", () -> member.get("imgPath").getAsString().startsWith("upload/header/1_"));
        waitUntil("the new picture", () -> header(info).endsWith(member.get("imgPath").getAsString()));
        assertTrue(backend.list("uploads").get(0).toString().matches(".*\"size\":[1-9].*"));

        info.findViewById(R.id.ll_modifyPassword).performClick();
        assertEquals("ReviseNserPasswordActivity", nextName(info));
        info.findViewById(R.id.ll_verify).performClick();
        assertEquals("ClueAttestationActivity", nextName(info));
    }

    @Test
    public void theFlowRowListsThePackagesAndPayingStaysUnpaid() {
        SPAccounts.put(SPAccounts.KEY_CAR_DID, "860000000000001");
        MyFragment my = start(MyFragment.class);
        my.findViewById(R.id.rl_flow).performClick();
        Activity recharge = next(my);
        waitUntil("the packages", () -> row(recharge, R.id.lv_package, "年包 12G") != null);
        ((ListView) recharge.findViewById(R.id.lv_package)).performItemClick(null, 1, 1);
        recharge.findViewById(R.id.rb_wxpay).performClick();
        recharge.findViewById(R.id.bt_pay).performClick();
        toast("支付未完成，订单未付款");
        String order = backend.list("orders").get(0).toString();
        assertTrue(order, order.matches(".*\"totalPrice\":\"100.00\",\"payType\":\"wxpay\".*860000000000001.*\"unpaid\".*"));
        assertFalse(recharge.isFinishing());
    }
}
