/*
 * Exercises control sharing, started from the share dialog on the control screen, and position
 * sharing, set on a time bar, and checks the results in the backend's controlShares and
 * positionShares lists. sharePage sets up owner security, opens the dialog and follows a channel
 * button to the web page. pick then imitates the page following a shareControl link that carries
 * the time, which the page's WebViewClient intercepts. End times are compared against the clock by
 * assertFromNow, with a minute of slack. The records test puts a share straight into the backend,
 * reads its remaining time and checks that closing it empties the list.
 */
package com.welleto.control;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welleto.activity.car.SetShareTimeActivity;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.activity.main.WebControlActivity;
import com.welleto.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing control (ControlShareDialog, WebControlActivity) and the position (SetShareTimeActivity). */
public class ShareTest extends ControlCase {
    /**
     * The page that must be loaded before pick sends its link.
     */
    private static final String PAGE = "http://app.vehicle-share.example/carh5/carShareLocation/tolocationShare";

    private static Dialog shareDialog() {
        // Every dialog shown so far is scanned, and the first one still showing that holds the
        // share title view is taken, so dialogs dismissed in earlier steps are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.share_title) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no share dialog");
    }

    /** Asserts that the time ("yyyy-MM-dd HH:mm:ss") is that long from now, give or take a minute. */
    private static void assertFromNow(long millis, String time) throws ParseException {
        // The time is parsed in the default time zone and locale of this JVM.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        // For 12 hours, millis is 43,200,000, so an endTime 43,190,000 ms ahead passes at 10 s
        // off, and one 61 s off fails.
        assertTrue(time, Math.abs(at - System.currentTimeMillis() - millis) < 60000);
    }

    /** The share page opened from the control screen's dialog by the channel's button. */
    private WebControlActivity sharePage(int channel) {
        ownerSecurity();
        CarControlActivity control = control();
        click(control, R.id.img_my);
        // The channel is a button id in the share dialog; these tests pass ll_wechat or ll_qq.
        shareDialog().findViewById(channel).performClick();
        return (WebControlActivity) next(control);
    }

    /** A tap on the page's link for the time. */
    private static void pick(WebControlActivity page, String time) {
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // shouldOverrideUrlLoading is called directly, as a link tap in the page would call it,
        // with the chosen time in the query's time parameter.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.vehicle-share.example/carh5/carShareLocation/shareControl?time=" + time);
    }

    @Test
    public void controlIsSharedForTheChosenTimeToWeChat() throws Exception {
        WebControlActivity page = sharePage(R.id.ll_wechat);
        assertEquals("设置分享时间", text(page, R.id.tv_title));
        // This time string must give an end time twelve hours from now, as checked below.
        pick(page, "0:12:0:00");
        // The page finishes once the share request has completed, so its finishing marks the point
        // where the backend can be read.
        waitUntil("the share", page::isFinishing);
        JsonObject share = backend.list("controlShares").get(0).getAsJsonObject();
        assertEquals(DEVICE, share.get("deviceId").getAsString());
        assertFromNow(12 * 3600000L, share.get("endTime").getAsString());
        // The share is stored, and the hand-off afterwards ends in a toast saying WeChat is not
        // installed.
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
    public void withoutPhoneStatePermissionSharingIsRefused() {
        ownerSecurity();
        // Without the phone-state permission the dialog is refused, with the toast for a phone
        // that is not the owner's.
        denyPhoneState();
        click(control(), R.id.img_my);
        assertEquals("非车主手机不能发起控制分享功能", lastToast());
    }

    @Test
    public void recordsListTheOpenSharesAndCloseOne() {
        ownerSecurity();
        CarControlActivity control = control();
        click(control, R.id.img_my);
        shareDialog().findViewById(R.id.tv_manager).performClick();
        // With no shares in the backend, the manager button gives only a toast and the dialog
        // keeps its start page.
        waitUntil("no records", () -> "没有分享记录".equals(lastToast()));

        // 7,290,000 ms is 2 h 1 min 30 s ahead, so the remaining time stays above 2 h 1 min while
        // the test runs and the row reads 2时1分.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 7290000));
        // The record goes straight into the backend's list; Gson's lenient parsing accepts the
        // single quotes and the unquoted keys.
        backend.list("controlShares").add(JsonParser.parseString("{id:'7',memberId:'1',deviceId:'" + DEVICE + "',endTime:'" + end + "'}"));
        Dialog dialog = shareDialog();
        dialog.findViewById(R.id.tv_manager).performClick();
        // The title switching to the records heading shows that the records list has loaded.
        waitUntil("the records", () -> "分享记录管理".equals(text(dialog, R.id.share_title)));
        ListView records = (ListView) dialog.findViewById(R.id.lv_record);
        View row = records.getAdapter().getView(0, null, records);
        // The second text in the row is the share's remaining time.
        assertEquals("2时1分", texts(row).get(1));
        row.findViewById(R.id.tv_close).performClick();
        // Closing the share returns the dialog to its start-sharing title.
        waitUntil("the close", () -> "发起控制共享".equals(text(dialog, R.id.share_title)));
        assertEquals(0, backend.list("controlShares").size());
    }

    @Test
    public void positionIsSharedForTheTimeSetOnTheBar() throws Exception {
        control();
        SetShareTimeActivity set = start(SetShareTimeActivity.class, new Intent().putExtra(SetShareTimeActivity.EXTRA_SHARE, 0));
        View bar = set.findViewById(R.id.mShareTimeView);
        // A tap at the bar's full width must set three days from now, as the next line checks.
        tap(bar, bar.getWidth(), 10);
        // The label's prefix is stripped so that the rest parses as a time.
        assertFromNow(3 * 24 * 3600000L, text(set, R.id.tv_time).replace("停止时间：", ""));
        click(set, R.id.bt_ok);
        waitUntil("the share", set::isFinishing);
        JsonObject share = backend.list("positionShares").get(0).getAsJsonObject();
        assertEquals(DEVICE, share.get("deviceId").getAsString());
        assertFromNow(3 * 24 * 3600000L, share.get("endTime").getAsString());
    }
}
