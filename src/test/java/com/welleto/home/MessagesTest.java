package com.welleto.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.welleto.activity.my.MsgCenterActivity;
import com.welleto.activity.my.MsgRemindActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center, opened from the home screen's notice, and the reminder lists. */
public class MessagesTest extends HomeCase {

    private List<String> messageIds() {
        List<String> ids = new ArrayList<>();
        for (JsonElement message : backend.list("messages")) {
            ids.add(message.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    private MsgRemindActivity openReminders() {
        loginAs("13800000001", "123456");
        MsgRemindActivity remind = start(MsgRemindActivity.class, new Intent()
                .putExtra(MsgRemindActivity.EXTRA_TITLE, "车辆提醒").putExtra(MsgRemindActivity.EXTRA_CATEGORY_ID, 2));
        waitUntil("the reminders", () -> rows(remind) == 3);
        return remind;
    }

    private static ListView list(MsgRemindActivity remind) {
        return remind.findViewById(R.id.mRefreshSwipeMenuListView);
    }

    private static int rows(MsgRemindActivity remind) {
        ListView list = list(remind);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void noticeOpensTheCategoriesAndACategoryListsItsMessages() {
        HomeFragment home = openHome();
        home.findViewById(R.id.ll_hint).performClick();
        MsgCenterActivity center = (MsgCenterActivity) next(home);
        ListView categories = center.findViewById(R.id.lv_category);
        waitUntil("the categories", () -> categories.getAdapter().getCount() == 3);
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Intent intent = shadowOf(center).peekNextStartedActivity();
        assertEquals("车辆提醒", intent.getStringExtra(MsgRemindActivity.EXTRA_TITLE));
        assertEquals(2, intent.getIntExtra(MsgRemindActivity.EXTRA_CATEGORY_ID, 0));
        MsgRemindActivity remind = (MsgRemindActivity) next(center);
        waitUntil("the reminders", () -> rows(remind) == 3);
        assertEquals("车辆提醒", text(remind, R.id.tv_title));
        assertTrue(texts(list(remind)).contains("京A12345 距下次保养还有500公里"));
    }

    @Test
    public void swipeMenuDeletesOneMessage() {
        MsgRemindActivity remind = openReminders();
        View row = list(remind).getChildAt(1);
        viewWithText(row, "删除").performClick();
        waitUntil("the deletion", () -> rows(remind) == 2 && !messageIds().contains("201"));
        assertTrue(messageIds().contains("202"));
        assertTrue(!texts(list(remind)).contains("京A12345 电瓶电压偏低(11.8V)，请尽快检查"));
    }

    @Test
    public void editModeDeletesTheCheckedMessagesAfterConfirming() {
        MsgRemindActivity remind = openReminders();
        remind.findViewById(R.id.tv_checked_del).performClick();
        assertEquals("请选择需要删除的消息", lastToast());
        remind.findViewById(R.id.tv_rightMenu).performClick();
        assertEquals(View.VISIBLE, remind.findViewById(R.id.ll_check_all).getVisibility());
        remind.findViewById(R.id.ll_checked).performClick();
        remind.findViewById(R.id.tv_checked_del).performClick();
        clickInDialog("确定要删除这些信息吗？", "确定");
        waitUntil("the deletion", () -> "删除成功".equals(lastToast()));
        assertEquals(0, rows(remind));
        List<String> left = messageIds();
        assertTrue(left.toString(), !left.contains("201") && !left.contains("202") && !left.contains("203"));
        assertTrue(left.contains("204") && left.contains("205"));
    }
}
