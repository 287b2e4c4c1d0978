package com.welleto.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MoreNewActivity, the position-share dialog, MOreFunctionActivity and the plain screens. */
public class MoreScreensTest extends HomeCase {
    private static final String BIND = "专用智能硬件";

    private MoreNewActivity openMore(String account, String password) {
        HomeFragment home = openHome(account, password);
        home.findViewById(R.id.ll_xingcheguiji).performClick();
        return (MoreNewActivity) next(home);
    }

    private static Intent click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void moreTilesOpenWhatTheyName() {
        MoreNewActivity more = openMore("13800000001", "123456");
        assertEquals("汽车美容", click(more, R.id.ll_car_beauty).getStringExtra("search"));
        assertEquals(NearStoreActivity.class.getName(), started(more));
        click(more, R.id.ll_jingceng);
        assertEquals(CarCheckActivity.class.getName(), started(more));
        assertTrue(click(more, R.id.ll_driving_report).getStringExtra("url").contains("toDrIndex?deviceId=860000000000001&carId=11"));
        assertEquals(WebActivity.class.getName(), started(more));
        assertTrue(click(more, R.id.ll_wheel_path).getStringExtra("url").contains("toDrGuideIndex?one=iOS&deviceId=860000000000001"));
        assertEquals(WebActivity.class.getName(), started(more));
        more.findViewById(R.id.ll_share).performClick();
        assertNotNull(dialogWith("QQ"));
    }

    @Test
    public void moreTilesWithoutDeviceShowTheBindDialog() {
        MoreNewActivity more = openMore("13800000002", "654321");
        for (int id : new int[]{R.id.ll_share, R.id.ll_driving_report, R.id.ll_wheel_path, R.id.ll_jingceng}) {
            more.findViewById(id).performClick();
            assertNull(shadowOf(more).getNextStartedActivity());
            clickInDialog(BIND, "否");
        }
        more.findViewById(R.id.ll_share).performClick();
        clickInDialog(BIND, "是");
        assertEquals("http://shop.carservice.example/api/shop/", shadowOf(more).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void positionShareDialogSharesForTheChosenTimeAndHandsTheLinkToQq() {
        MoreNewActivity more = openMore("13800000001", "123456");
        more.findViewById(R.id.ll_share).performClick();
        dialogWith("QQ").findViewById(R.id.ll_qq).performClick();
        Intent intent = shadowOf(more).peekNextStartedActivity();
        assertEquals(2, intent.getIntExtra(SetShareTimeActivity.EXTRA_SHARE, -1));
        SetShareTimeActivity share = (SetShareTimeActivity) next(more);
        share.findViewById(R.id.bt_ok).performClick();
        waitUntil("the share", share::isFinishing);
        assertEquals(1, backend.list("positionShares").size());
        JsonObject saved = backend.list("positionShares").get(0).getAsJsonObject();
        assertEquals("860000000000001", saved.get("deviceId").getAsString());
        assertTrue(saved.get("time").getAsString().matches("\\d+:\\d+:\\d+:00"));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
    }

    private static String title(GridView grid, int position) {
        return (String) ((HashMap<?, ?>) grid.getAdapter().getItem(position)).get("mTitles");
    }

    private static void touch(GridView grid, int action, View at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        grid.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void moreFunctionsReorderByDraggingKeepTheOrderAndOpenOnTap() {
        loginAs("13800000001", "123456");
        SPAccounts.put(SPAccounts.KEY_CAR_DID, "860000000000001");
        ActivityController<MOreFunctionActivity> controller = Robolectric.buildActivity(MOreFunctionActivity.class).setup();
        MOreFunctionActivity functions = controller.get();
        GridView grid = functions.findViewById(R.id.gv_function);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("行车报告", title(grid, 0));

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        assertEquals("位置分享", title(grid, 0));
        assertEquals("行车报告", title(grid, 2));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(shadowOf(functions).getNextStartedActivity().getStringExtra("url").contains("toDrIndex"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNotNull(dialogWith("QQ"));

        controller.pause();
        MOreFunctionActivity again = start(MOreFunctionActivity.class);
        GridView kept = again.findViewById(R.id.gv_function);
        assertEquals("位置分享", title(kept, 0));
        assertEquals("行车报告", title(kept, 2));
    }

    @Test
    public void moreAppAndCarTestingOpenTheirLayouts() {
        MoreAppActivity app = start(MoreAppActivity.class);
        assertNotNull(app.findViewById(R.id.mRecyclerView));
        assertFalse(app.isFinishing());
        CarTestingActivity testing = start(CarTestingActivity.class);
        assertTrue(texts(testing.getWindow().getDecorView()).size() > 0);
    }
}
