package com.welleto.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welleto.activity.clue.ClueAttestationActivity;
import com.welleto.activity.my.AboutActivity;
import com.welleto.activity.my.PersonalInfoActivity;
import com.welleto.activity.recharge.RechargeBigNewActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.fragment.MyFragment;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyFragment and the personal info screen. */
public class MyPageTest extends MyTestCase {
    private JsonObject member;

    @Before
    public void login() {
        loginAs("13800000001", "123456");
        member = backend.find("accounts", "id", "1");
    }

    @Test
    public void showsTheAccountTheFlowCardAndTheCardFunctions() throws Exception {
        HomeFragment home = start(HomeFragment.class);
        waitUntil("the current car", () -> "京A12345".equals(SPAccounts.getString(SPAccounts.KEY_CAR_NUM, "")));
        home.findViewById(R.id.img_my).performClick();
        MyFragment my = (MyFragment) next(home);
        waitUntil("the flow card", () -> "剩余天数:120天".equals(text(my, R.id.tv_louliang)));
        assertEquals("到期时间:2027-04-17", text(my, R.id.tv_end_ll_time));
        assertEquals("老王", text(my, R.id.tv_nickName));
        assertEquals("13800000001", text(my, R.id.tv_cellPhone));
        assertEquals("京A12345", text(my, R.id.tv_carNum));
        assertTrue(my.findViewById(R.id.iv_header).getTag().toString().endsWith("/upload/header/1.jpg"));
        Field functions = MyFragment.class.getDeclaredField("str");
        functions.setAccessible(true);
        waitUntil("the card functions", () -> field(functions, my) != null);
        assertArrayEquals(new String[]{"1", "0", "1"}, (String[]) field(functions, my));
    }

    private static Object field(Field field, Object of) {
        try {
            return field.get(of);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void personalInfoFromTheServerShowsOnTheNextReturn() {
        member.addProperty("nickName", "王师傅");
        member.addProperty("imgPath", "upload/header/1_2.jpg");
        ActivityController<MyFragment> my = Robolectric.buildActivity(MyFragment.class).setup();
        waitUntil("the personal info", () -> "王师傅".equals(SPAccounts.getString(SPAccounts.KEY_NICK_NAME, "")));
        assertEquals("老王", text(my.get(), R.id.tv_nickName));
        my.pause().resume();
        assertEquals("王师傅", text(my.get(), R.id.tv_nickName));
        assertTrue(my.get().findViewById(R.id.iv_header).getTag().toString().endsWith("/upload/header/1_2.jpg"));
    }

    @Test
    public void eachRowOpensItsScreen() {
        MyFragment my = start(MyFragment.class);
        int[] rows = {R.id.ll_userInfo, R.id.rl_myCar, R.id.rl_integralTask, R.id.rl_msgCenter, R.id.rl_address,
                R.id.rl_sageSetting, R.id.rl_offMap, R.id.rl_about};
        String[] screens = {"PersonalInfoActivity", "MyCarActivity", "IntegralTaskActivity", "MsgCenterActivity",
                "DeliveryAddressActivity", "SafeSetUpActivity", "OfflineMapActivity", "AboutActivity"};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i], nextName(my));
        }
        my.findViewById(R.id.rl_helpcenter).performClick();
        assertTrue(shadowOf(my).getNextStartedActivity().getStringExtra("url").endsWith("/helpCenter/index.html"));

        my.findViewById(R.id.rl_about).performClick();
        AboutActivity about = (AboutActivity) next(my);
        assertEquals("版本号：1", text(about, R.id.tv_version));

        // with no car chosen the flow row offers the shop
        my.findViewById(R.id.rl_flow).performClick();
        tap("是");
        assertTrue(shadowOf(my).getNextStartedActivity().getStringExtra("url").contains("/shop/"));

        my.findViewById(R.id.rl_exit).performClick();
        tap("是");
        assertEquals("LoginActivity", nextName(my));
        assertEquals("", SPAccounts.getString(SPAccounts.KEY_APP_SID, ""));
    }

    @Test
    public void editedInfoIsSavedAndShownOnTheMyPage() {
        ActivityController<MyFragment> my = Robolectric.buildActivity(MyFragment.class).setup();
        my.get().findViewById(R.id.ll_userInfo).performClick();
        PersonalInfoActivity info = (PersonalInfoActivity) next(my.get());
        waitUntil("the personal info", () -> "wang@example.com".equals(text(info, R.id.et_qq)));
        assertEquals("王建国", text(info, R.id.et_name));
        assertEquals("男", text(info, R.id.tv_sex));
        type(info, R.id.et_nickName, "建国哥");
        type(info, R.id.et_name, "王建华");
        type(info, R.id.et_qq, "jianhua@example.com");
        info.findViewById(R.id.ll_sex).performClick();
        tap("女");
        type(info, R.id.et_cellPhone, "1380000");
        info.findViewById(R.id.bt_save).performClick();
        assertEquals("手机号码格式错误", lastToast());
        type(info, R.id.et_cellPhone, "13800000001");
        info.findViewById(R.id.bt_save).performClick();
        toast("修改成功");
        assertEquals("建国哥", member.get("nickName").getAsString());
        assertEquals("王建华", member.get("name").getAsString());
        assertEquals("jianhua@example.com", member.get("email").getAsString());
        assertEquals(0, member.get("sex").getAsInt());

        my.pause().resume();
        assertEquals("建国哥", text(my.get(), R.id.tv_nickName));
    }

    @Test
    public void aChosenPictureIsUploadedAsTheHeadPicture() {
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        info.findViewById(R.id.rl_header).performClick();
        tap("相册");
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("content://media/external/images/media/7", crop.getData().toString());
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitUntil("the upload", () -> member.get("imgPath").getAsString().startsWith("upload/header/1_"));
        waitUntil("the new picture", () -> info.findViewById(R.id.iv_header).getTag().toString()
                .endsWith(member.get("imgPath").getAsString()));
        assertTrue(backend.list("uploads").get(0).getAsJsonObject().get("size").getAsInt() > 0);
    }

    @Test
    public void otherEntriesOpenThePasswordAndClubScreens() {
        PersonalInfoActivity info = start(PersonalInfoActivity.class);
        info.findViewById(R.id.ll_modifyPassword).performClick();
        assertEquals("ReviseNserPasswordActivity", nextName(info));
        info.findViewById(R.id.ll_verify).performClick();
        ClueAttestationActivity club = (ClueAttestationActivity) next(info);
        waitUntil("the club's answer", () -> !club.mCommonLoadDialog.isShowing());

        club.findViewById(R.id.iv_clueHead).performClick();
        Intent album = shadowOf(club).getNextStartedActivityForResult().intent;
        shadowOf(club).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/8")));
        Intent crop = shadowOf(club).getNextStartedActivityForResult().intent;
        shadowOf(club).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        type(club, R.id.et_clueName, "京北自驾俱乐部");
        type(club, R.id.et_clueTelephone, "010-62345678");
        type(club, R.id.et_clueIntroduction, "周末自驾，结伴同行");
        waitUntil("the club picture", () -> backend.list("uploads").size() == 1 && !club.mCommonLoadDialog.isShowing());
        club.findViewById(R.id.bt_clueSubmit).performClick();
        toast("提交成功，请等待审核");
        JsonObject saved = backend.find("clubs", "memberId", "1");
        assertEquals("京北自驾俱乐部", saved.get("name").getAsString());
        assertEquals(backend.list("uploads").get(0).getAsJsonObject().get("path").getAsString(),
                saved.get("headPortrait").getAsString());
    }

    @Test
    public void theFlowRowListsThePackagesAndPayingStaysUnpaid() {
        SPAccounts.put(SPAccounts.KEY_CAR_NUM, "京A12345");
        SPAccounts.put(SPAccounts.KEY_CAR_DID, "860000000000001");
        MyFragment my = start(MyFragment.class);
        my.findViewById(R.id.rl_flow).performClick();
        RechargeBigNewActivity recharge = (RechargeBigNewActivity) next(my);
        View root = recharge.getWindow().getDecorView();
        waitUntil("the packages", () -> row(root, R.id.lv_package, "年包 12G") != null);
        recharge.findViewById(R.id.bt_pay).performClick();
        assertEquals("请选择套餐", lastToast());
        ListView packages = (ListView) recharge.findViewById(R.id.lv_package);
        packages.performItemClick(row(root, R.id.lv_package, "年包 12G"), 1, 1);
        recharge.findViewById(R.id.rb_wxpay).performClick();
        recharge.findViewById(R.id.bt_pay).performClick();
        toast("支付未完成，订单未付款");
        JsonObject order = backend.list("orders").get(0).getAsJsonObject();
        assertEquals("100.00", order.get("totalPrice").getAsString());
        assertEquals("wxpay", order.get("payType").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertTrue(order.get("extra").getAsString().contains("860000000000001"));
        assertFalse(recharge.isFinishing());
    }
}
