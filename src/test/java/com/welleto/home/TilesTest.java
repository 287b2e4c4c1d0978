package com.welleto.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;

import com.welleto.activity.car.MaintainManualActivity;
import com.welleto.activity.car.NearStoreActivity;
import com.welleto.activity.home.MoreNewActivity;
import com.welleto.activity.main.WebActivity;
import com.welleto.activity.recharge.RechargeBigNewActivity;
import com.welleto.base.BaseApplication;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's service tiles. */
public class TilesTest extends HomeCase {
    private static final String BIND = "专用智能硬件";

    private static Intent click(HomeFragment home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).peekNextStartedActivity();
    }

    @Test
    public void placeTilesOpenNearStoreWithTheirTitleAndSearchWord() {
        HomeFragment home = openHome();
        int[] tiles = {R.id.ll_service1, R.id.ll_service2, R.id.ll_carDynamic};
        String[][] expected = {{"停车场", "停车场"}, {"汽车美容", "汽车美容"}, {"我的店", "附近汽修"}};
        for (int i = 0; i < tiles.length; i++) {
            Intent intent = click(home, tiles[i]);
            assertEquals(NearStoreActivity.class.getName(), started(home));
            assertEquals(expected[i][0], intent.getStringExtra("title"));
            assertEquals(expected[i][1], intent.getStringExtra("search"));
        }
        click(home, R.id.ll_service0);
        NearStoreActivity near = (NearStoreActivity) next(home);
        assertEquals("加油站", text(near, R.id.tv_title));
        ListView places = near.findViewById(R.id.lv_near);
        waitUntil("the places", () -> places.getAdapter().getCount() > 0);
        List<String> shown = texts(places);
        assertTrue(shown.toString(), shown.contains("中国石油加油站(学院路)"));
    }

    @Test
    public void rescueDialogCallsTheChosenLineOrCloses() {
        HomeFragment home = openHome();
        home.findViewById(R.id.ll_service3).performClick();
        Dialog rescue = ShadowDialog.getLatestDialog();
        rescue.findViewById(R.id.tv_phone1).performClick();
        assertFalse(rescue.isShowing());
        Intent call = shadowOf((android.app.Application) BaseApplication.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());

        home.findViewById(R.id.ll_service3).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(again.isShowing());
        assertNull(shadowOf((android.app.Application) BaseApplication.getContext()).getNextStartedActivity());
    }

    @Test
    public void linkTilesOpenTheirPagesAndScreens() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeFragment home = openHome();
        click(home, R.id.ll_weizhang);
        WebActivity illegal = (WebActivity) next(home);
        assertEquals("违章查询", text(illegal, R.id.tv_title));
        assertEquals(WebActivity.URL_ILLEGAL_QUERY, shadowOf((WebView) illegal.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertTrue(click(home, R.id.ll_zijian).getStringExtra("url").startsWith("https://admin.mall.example/"));
        assertEquals(WebActivity.class.getName(), started(home));
        assertEquals("http://shop.partner.example/api/gpusxld20u/shop/wzw/", click(home, R.id.ll_jiashixingwei).getStringExtra("url"));
        assertEquals(WebActivity.class.getName(), started(home));
        click(home, R.id.ll_xingcheguiji);
        assertEquals(MoreNewActivity.class.getName(), started(home));
        click(home, R.id.ll_service4);
        assertEquals("导航", text(next(home), R.id.tv_title));
    }

    @Test
    public void deviceTilesOpenRechargeAndTheMaintenanceManual() {
        HomeFragment home = openHome();
        click(home, R.id.ll_remain_days);
        RechargeBigNewActivity recharge = (RechargeBigNewActivity) next(home);
        assertFalse(recharge.isFinishing());
        click(home, R.id.ll_yanghu);
        MaintainManualActivity manual = (MaintainManualActivity) next(home);
        ListView items = manual.findViewById(R.id.lv_maintain);
        waitUntil("the manual", () -> items.getAdapter().getCount() == 3);
        assertTrue(texts(items).contains("更换机油滤清器"));
        assertNull(dialogWith(BIND));
    }

    @Test
    public void withoutDeviceTheGatedTilesShowTheBindDialog() {
        HomeFragment home = openHome("13800000002", "654321");
        for (int id : new int[]{R.id.ll_remain_days, R.id.ll_yanghu, R.id.ll_zijian, R.id.ll_hint}) {
            home.findViewById(id).performClick();
            assertEquals(null, shadowOf(home).getNextStartedActivity());
            clickInDialog(BIND, "否");
            assertNull(dialogWith(BIND));
        }
        home.findViewById(R.id.ll_yanghu).performClick();
        clickInDialog(BIND, "是");
        assertEquals("http://shop.partner.example/api/gpusxld20u/shop/wzw/",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }
}
