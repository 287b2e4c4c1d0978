/*
 * Exercises the home screen's service tiles and the More screens under Robolectric. Each test
 * opens the home fragment, or a More activity reached from it, and clicks a tile. It then checks
 * the intent that tile started, or builds the next screen to read its title and contents. Tiles
 * that need a bound device are checked with the second account, which has none, so the bind dialog
 * appears instead. The More-function grid is reordered with a synthetic long press, move and
 * release. The order is then checked again through taps and after the screen is paused and started
 * afresh.
 */
package com.welleto.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welleto.activity.car.CarCheckActivity;
import com.welleto.activity.car.NearStoreActivity;
import com.welleto.activity.car.SetShareTimeActivity;
import com.welleto.activity.home.CarTestingActivity;
import com.welleto.activity.home.MOreFunctionActivity;
import com.welleto.activity.home.MoreAppActivity;
import com.welleto.activity.home.MoreNewActivity;
import com.welleto.activity.main.WebActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The service tiles and the More screens. */
public class TilesTest extends HomeCase {

    @Test
    public void placeTilesOpenNearStoreWithTheirTitleAndSearchWord() {
        HomeFragment home = openHome();
        // The two arrays are paired by index: each expected string is the title extra, a space,
        // then the search extra, so the third tile must send title "我的店" and search "附近汽修".
        int[] tiles = {R.id.ll_service1, R.id.ll_service2, R.id.ll_carDynamic};
        String[] expected = {"停车场 停车场", "汽车美容 汽车美容", "我的店 附近汽修"};
        for (int i = 0; i < tiles.length; i++) {
            // Here only the returned intent's extras are read; the screen itself is not built.
            Intent intent = click(home, tiles[i]);
            assertEquals(NearStoreActivity.class.getName(), started(home));
            assertEquals(expected[i], intent.getStringExtra("title") + " " + intent.getStringExtra("search"));
        }
        // The fuel-station tile is checked the other way, by building the started screen so its
        // title and its loaded list of places can be read.
        click(home, R.id.ll_service0);
        NearStoreActivity near = (NearStoreActivity) next(home);
        assertEquals("加油站", text(near, R.id.tv_title));
        ListView places = near.findViewById(R.id.lv_near);
        // The list fills after an asynchronous search, so the place name is polled for rather than
        // asserted at once.
        waitUntil("the places", () -> texts(places).contains("中国石油加油站(学院路)"));
    }

    @Test
    public void rescueDialogCallsTheChosenLineOrCloses() {
        HomeFragment home = openHome();
        click(home, R.id.ll_service3);
        Dialog rescue = ShadowDialog.getLatestDialog();
        // Choosing a line must dismiss the dialog as well as place the call.
        rescue.findViewById(R.id.tv_phone1).performClick();
        assertFalse(rescue.isShowing());
        // The call intent is read from the application's shadow, and one assert below checks its
        // action and number together.
        Intent call = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4001234567", call.getAction() + " " + call.getDataString());
        // A second opening of the dialog is closed through its cancel button, which must leave the
        // latest dialog hidden.
        click(home, R.id.ll_service3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linkTilesOpenTheirPagesAndScreens() {
        // Storage is reported as mounted before the home opens, so every screen started in this
        // test sees it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeFragment home = openHome();
        click(home, R.id.ll_weizhang);
        WebActivity illegal = (WebActivity) next(home);
        assertEquals("违章查询", text(illegal, R.id.tv_title));
        // The loaded page carries the logged-in user's id; the trailing "&" keeps "user_id=1" from
        // also matching a longer id such as 12.
        assertTrue(shadowOf((WebView) illegal.findViewById(R.id.wv_content)).getLastLoadedUrl().contains("user_id=1&"));
        assertTrue(click(home, R.id.ll_zijian).getStringExtra("url").startsWith("https://admin.mall.example/"));
        assertEquals("http://shop.partner.example/api/gpusxld20u/shop/wzw/", click(home, R.id.ll_jiashixingwei).getStringExtra("url"));
        // started(home) names the class of the last started screen, so both link tiles must open
        // the web screen.
        assertEquals(WebActivity.class.getName(), started(home));
        click(home, R.id.ll_service4);
        assertEquals("导航", text(next(home), R.id.tv_title));
        // After switching to the second account, the same tile's URL carries user_id=2, so the id
        // is read when the tile is clicked, not when the home opened.
        loginAs("13800000002", "654321");
        assertTrue(click(home, R.id.ll_weizhang).getStringExtra("url").contains("user_id=2&"));
    }

    @Test
    public void deviceTilesOpenRechargeAndTheMaintenanceManual() {
        HomeFragment home = openHome();
        click(home, R.id.ll_remain_days);
        assertEquals("流量充值", text(next(home), R.id.tv_title));
        click(home, R.id.ll_yanghu);
        ListView items = next(home).findViewById(R.id.lv_maintain);
        waitUntil("the manual", () -> texts(items).contains("更换机油滤清器"));
    }

    @Test
    public void withoutDeviceTheGatedTilesShowTheBindDialog() {
        // The second account has no device, so each gated tile starts nothing and click returns
        // null, leaving the bind dialog on screen.
        HomeFragment home = openHome("13800000002", "654321");
        assertNull(click(home, R.id.ll_remain_days));
        // "否" closes the dialog without navigating, so the next gated tile can show it again; "是"
        // then opens the shop page.
        clickInDialog(BIND, "否");
        assertNull(click(home, R.id.ll_yanghu));
        clickInDialog(BIND, "是");
        assertEquals("http://shop.partner.example/api/gpusxld20u/shop/wzw/", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Opens home as the given account and follows the trip-track tile; the cast fails if that tile
     * opens any screen other than MoreNewActivity.
     */
    private MoreNewActivity openMore(String account, String password) {
        HomeFragment home = openHome(account, password);
        click(home, R.id.ll_xingcheguiji);
        return (MoreNewActivity) next(home);
    }

    @Test
    public void moreTilesOpenWhatTheyNameOrWithoutDeviceTheBindDialog() {
        MoreNewActivity more = openMore("13800000001", "123456");
        click(more, R.id.ll_car_beauty);
        assertEquals("汽车美容", shadowOf(more).getNextStartedActivity().getStringExtra("search"));
        click(more, R.id.ll_jingceng);
        assertEquals(CarCheckActivity.class.getName(), started(more));
        click(more, R.id.ll_driving_report);
        // The driving report URL must begin with the first account's device id and its car id 11,
        // in that order.
        assertTrue(shadowOf(more).getNextStartedActivity().getStringExtra("url").startsWith("https://app.carservice.example/carh5/carInf/toDrIndex?deviceId=860000000000001&carId=11"));
        click(more, R.id.ll_wheel_path);
        assertTrue(shadowOf(more).getNextStartedActivity().getStringExtra("url").startsWith("https://app.carservice.example/carh5/carInf/toDrGuideIndex?one=iOS&deviceId=860000000000001"));

        MoreNewActivity without = openMore("13800000002", "654321");
        // Without a device the share tile is gated as on home, but here "是" leads to a different
        // shop URL.
        assertNull(click(without, R.id.ll_share));
        clickInDialog(BIND, "是");
        assertEquals("http://shop.carservice.example/api/shop/", shadowOf(without).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void positionShareDialogSharesForTheChosenTimeAndHandsTheLinkToQq() {
        MoreNewActivity more = openMore("13800000001", "123456");
        click(more, R.id.ll_share);
        // The share-target entry is found by the dialog's label; peek leaves the intent queued so
        // next(more) can build the share-time screen from it.
        dialogWith("QQ好友").findViewById(R.id.ll_qq).performClick();
        assertEquals(2, shadowOf(more).peekNextStartedActivity().getIntExtra(SetShareTimeActivity.EXTRA_SHARE, -1));
        SetShareTimeActivity share = (SetShareTimeActivity) next(more);
        // Confirming the time stores one share record for the device, then finishes the screen;
        // its end time must have the form yyyy-MM-dd HH:mm:ss.
        click(share, R.id.bt_ok);
        waitUntil("the share", share::isFinishing);
        assertEquals(1, backend.list("positionShares").size());
        assertEquals("860000000000001", field("positionShares", "1", "deviceId"));
        assertTrue(field("positionShares", "1", "endTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The link is then handed to the chosen target, which is not installed in the test
        // runtime, so the not-installed toast is the last one.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the "mTitles" entry of adapter items 0 and 2 and joins them with a space, so it
     * reflects the data order rather than which views are on screen.
     */
    private static String titles(GridView grid) {
        return ((Map<?, ?>) grid.getItemAtPosition(0)).get("mTitles") + " " + ((Map<?, ?>) grid.getItemAtPosition(2)).get("mTitles");
    }

    /**
     * Builds one event at the centre of the given child, for example left 200 and width 100 give x
     * 250, and feeds it straight to the grid's onTouchEvent without dispatch.
     */
    private static void touch(GridView grid, int action, View at) {
        long now = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
    }

    @Test
    public void moreFunctionsReorderByDraggingKeepTheOrderAndOpenOnTap() {
        loginAs("13800000001", "123456");
        // The device id is stored before setup() builds the activity.
        SPAccounts.put(SPAccounts.KEY_CAR_DID, "860000000000001");
        ActivityController<MOreFunctionActivity> controller = Robolectric.buildActivity(MOreFunctionActivity.class).setup();
        GridView grid = controller.get().findViewById(R.id.gv_function);
        assertEquals("行车报告 实时监控", titles(grid));
        // The long press on item 0 starts the drag, and the move and release over child 2 drop it
        // there.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        // The dragged item now sits at position 2, and position 0 holds another item.
        assertEquals("位置分享 行车报告", titles(grid));
        // Taps follow the new order: position 2 now opens the driving report, and position 0 shows
        // the share dialog.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getStringExtra("url").startsWith("https://app.carservice.example/carh5/carInf/toDrIndex?"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNotNull(dialogWith("QQ好友"));
        // Pausing must keep the new order, since a freshly started screen shows the same two
        // titles.
        controller.pause();
        assertEquals("位置分享 行车报告", titles(start(MOreFunctionActivity.class).findViewById(R.id.gv_function)));
    }

    @Test
    public void moreAppListsItsRowsAndCarTestingOpensItsLayout() {
        RecyclerView apps = start(MoreAppActivity.class).findViewById(R.id.mRecyclerView);
        // The adapter must hold exactly 57 rows, and the first row drawn must show "A".
        assertEquals(57, apps.getAdapter().getItemCount());
        assertEquals("A", ((TextView) apps.getChildAt(0)).getText().toString());
        assertFalse(texts(start(CarTestingActivity.class).getWindow().getDecorView()).isEmpty());
    }
}
