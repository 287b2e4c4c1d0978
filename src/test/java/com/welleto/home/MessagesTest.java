/*
 * Tests the message center and the reminders list of a category against the backend's messages
 * list. openReminders logs in, opens the reminders of category 2 and waits for the given number of
 * rows, counted without the list's header and footer views. drag sends one eleven-event vertical
 * gesture. The deletion tests check which ids remain in the backend, and the pull tests refresh
 * the list, one after growing it to thirteen messages and one after a failed request.
 */
package com.welleto.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welleto.activity.my.MsgCenterActivity;
import com.welleto.activity.my.MsgRemindActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.okhttp.OkHttpWrapper;

import org.junit.Test;

import static org.junit.Assert.*;

/** The message center, opened from the home screen's notice, and a category's messages. */
public class MessagesTest extends HomeCase {

    private String messageIds() {
        // Each id is followed by a space, so the result reads like "202 203 204 205 ".
        StringBuilder ids = new StringBuilder();
        for (JsonElement message : backend.list("messages")) {
            ids.append(message.getAsJsonObject().get("id").getAsString()).append(' ');
        }
        return ids.toString();
    }

    private static int rows(MsgRemindActivity remind) {
        ListView list = remind.findViewById(R.id.mRefreshSwipeMenuListView);
        // Header and footer views are subtracted so that only message rows count.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private MsgRemindActivity openReminders() {
        // Three is the number of category 2 messages the tests start with.
        return openReminders(3);
    }

    private MsgRemindActivity openReminders(int count) {
        loginAs("13800000001", "123456");
        MsgRemindActivity remind = start(MsgRemindActivity.class, new Intent()
                .putExtra(MsgRemindActivity.EXTRA_TITLE, "车辆提醒").putExtra(MsgRemindActivity.EXTRA_CATEGORY_ID, 2));
        waitUntil("the messages", () -> rows(remind) == count);
        return remind;
    }

    /** A finger's move over the view from one height to another. */
    private static void drag(View view, int fromY, int toY) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each step covers a tenth of the distance, using integer division; step 3 is at y=140
            // from 20 to 420, and at y=292 from 400 to 40.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, 50, fromY + i * (toY - fromY) / 10, 0));
        }
    }

    @Test
    public void noticeOpensTheCategoriesAndACategoryListsItsMessages() {
        HomeFragment home = openHome();
        click(home, R.id.ll_hint);
        MsgCenterActivity center = (MsgCenterActivity) next(home);
        ListView categories = center.findViewById(R.id.lv_category);
        waitUntil("the categories", () -> categories.getCount() == 3);
        // The second category, at position 1, opens its messages in MsgRemindActivity.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        MsgRemindActivity remind = (MsgRemindActivity) next(center);
        waitUntil("the messages", () -> rows(remind) == 3);
        assertEquals("车辆提醒", text(remind, R.id.tv_title));
        assertTrue(texts(remind.findViewById(R.id.mRefreshSwipeMenuListView)).contains("京A12345 距下次保养还有500公里"));
    }

    @Test
    public void swipeMenuDeletesOneMessage() {
        MsgRemindActivity remind = openReminders();
        // Child 0 is taken by the list's header, so child 1 is the first message row.
        View firstRow = ((ListView) remind.findViewById(R.id.mRefreshSwipeMenuListView)).getChildAt(1);
        // The swipe menu's delete button is found by its text and clicked without a swipe.
        viewWithText(firstRow, "删除").performClick();
        // Message 201 leaves the list and the backend; 204 and 205 are not in this list and stay.
        waitUntil("the deletion", () -> rows(remind) == 2 && "202 203 204 205 ".equals(messageIds()));
    }

    @Test
    public void editModeDeletesTheCheckedMessagesAfterConfirming() {
        MsgRemindActivity remind = openReminders();
        click(remind, R.id.tv_checked_del);
        // With nothing checked, the delete button gives only a toast.
        assertEquals("请选择需要删除的消息", lastToast());
        // The right menu button turns on edit mode and shows the check-all row.
        click(remind, R.id.tv_rightMenu);
        assertEquals(View.VISIBLE, remind.findViewById(R.id.ll_check_all).getVisibility());
        // This checks every row, since the deletion below empties all three.
        click(remind, R.id.ll_checked);
        click(remind, R.id.tv_checked_del);
        clickInDialog("确定要删除这些信息吗？", "确定");
        waitUntil("the deletion", () -> "删除成功".equals(lastToast()));
        assertEquals(0, rows(remind));
        assertEquals("204 205 ", messageIds());
    }

    @Test
    public void aScrollRightAfterPullingDownMeetsNoRowOfTheEmptiedList() {
        for (int i = 0; i < 10; i++) {
            // Ten copies of the first message get ids 300 to 309, which brings this category to
            // thirteen rows.
            JsonObject copy = backend.list("messages").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 300 + i);
            backend.list("messages").add(copy);
        }
        MsgRemindActivity remind = openReminders(13);
        View list = remind.findViewById(R.id.mRefreshSwipeMenuListView);
        // A pull down, then an upward drag from 400 to 40 while the reload runs; the test passes
        // once all thirteen rows come back.
        drag(list, 20, 420);
        drag(list, 400, 40);
        waitUntil("the reload", () -> rows(remind) == 13);
    }

    @Test
    public void aFailedRefreshLetsTheNextPullReload() {
        MsgRemindActivity remind = openReminders();
        View list = remind.findViewById(R.id.mRefreshSwipeMenuListView);
        // The working address is kept so it can be restored before the second pull.
        String server = System.getProperty(OkHttpWrapper.PROPERTY_SERVER);
        System.setProperty(OkHttpWrapper.PROPERTY_SERVER, "http://127.0.0.1:1");
        drag(list, 20, 420);
        waitUntil("the failure", () -> "网络连接失败，请稍后重试".equals(lastToast()));
        System.setProperty(OkHttpWrapper.PROPERTY_SERVER, server);
        drag(list, 20, 420);
        // Once the address is restored, the next pull reloads the three rows.
        waitUntil("the reload", () -> rows(remind) == 3);
    }
}
