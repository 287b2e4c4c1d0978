package com.welleto.control;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welleto.activity.car.SetShareTimeActivity;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.activity.main.WebControlActivity;
import com.welleto.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing control (ControlShareDialog, WebControlActivity) and the position (SetShareTimeActivity). */
public class ShareTest extends ControlCase {
    private static final String PAGE = "http://app.vehicle-share.example/carh5/carShareLocation/tolocationShare";

    private static Dialog shareDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.share_title) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no share dialog");
    }

    /** Now plus the time, to the minute. */
    private static String in(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + millis));
    }

    /** The share page opened from the control screen's dialog by the channel's button. */
    private WebControlActivity sharePage(int channel) {
        ownerSecurity();
        CarControlActivity control = control();
        control.findViewById(R.id.img_my).performClick();
        shareDialog().findViewById(channel).performClick();
        Intent page = shadowOf(control).peekNextStartedActivity();
        assertEquals("设置分享时间", page.getStringExtra("title"));
        assertEquals(PAGE, page.getStringExtra("url"));
        return (WebControlActivity) next(control);
    }

    /** A tap on the page's link for the time. */
    private static void pick(WebControlActivity page, String time) {
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.vehicle-share.example/carh5/carShareLocation/shareControl?time=" + time);
    }

    @Test
    public void controlIsSharedForTheChosenTimeToWeChat() {
        WebControlActivity page = sharePage(R.id.ll_wechat);
        assertEquals("设置分享时间", text(page, R.id.tv_title));
        pick(page, "0:12:0:00");
        waitUntil("the share", page::isFinishing);
        JsonObject share = backend.list("controlShares").get(0).getAsJsonObject();
        assertEquals(DEVICE, share.get("deviceId").getAsString());
        assertTrue(share.get("endTime").getAsString().startsWith(in(12 * 3600 * 1000L)));
        assertEquals("未安装微信", lastToast());
    }

    @Test
    public void qqShareReachesTheQqStandIn() {
        WebControlActivity page = sharePage(R.id.ll_qq);
        pick(page, "1:0:0:00");
        waitUntil("the share", page::isFinishing);
        assertEquals(1, backend.list("controlShares").size());
        assertTrue(lastToast().contains("QQ"));
    }

    @Test
    public void onlyTheOwnersPhoneMayShare() {
        CarControlActivity control = control();
        control.findViewById(R.id.img_my).performClick();
        assertEquals("非车主手机不能发起控制分享功能", lastToast());
    }

    @Test
    public void recordsListTheOpenSharesAndCloseOne() {
        ownerSecurity();
        CarControlActivity control = control();
        control.findViewById(R.id.img_my).performClick();
        shareDialog().findViewById(R.id.tv_manager).performClick();
        waitUntil("no records", () -> "没有分享记录".equals(lastToast()));

        JsonObject share = new JsonObject();
        share.addProperty("id", "7");
        share.addProperty("memberId", "1");
        share.addProperty("deviceId", DEVICE);
        share.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000L + 90000)));
        backend.list("controlShares").add(share);
        Dialog dialog = shareDialog();
        dialog.findViewById(R.id.tv_manager).performClick();
        waitUntil("the records", () -> "分享记录管理".equals(text(dialog, R.id.share_title)));
        ListView records = (ListView) dialog.findViewById(R.id.lv_record);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("2时1分", ((android.widget.TextView) row.findViewById(R.id.tv_time)).getText().toString());
        row.findViewById(R.id.tv_close).performClick();
        waitUntil("the close", () -> "发起控制共享".equals(text(dialog, R.id.share_title)));
        assertEquals(0, backend.list("controlShares").size());
    }

    @Test
    public void positionIsSharedForTheTimeSetOnTheBar() {
        control();
        SetShareTimeActivity set = start(SetShareTimeActivity.class, new Intent().putExtra(SetShareTimeActivity.EXTRA_SHARE, 0));
        View bar = set.findViewById(R.id.mShareTimeView);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth(), 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth(), 10, 0));
        assertTrue(text(set, R.id.tv_time).startsWith("停止时间：" + in(3 * 24 * 3600 * 1000L)));
        set.findViewById(R.id.bt_ok).performClick();
        waitUntil("the share", set::isFinishing);
        JsonObject share = backend.list("positionShares").get(0).getAsJsonObject();
        assertEquals(DEVICE, share.get("deviceId").getAsString());
        assertTrue(share.get("endTime").getAsString().startsWith(in(3 * 24 * 3600 * 1000L)));
    }
}
