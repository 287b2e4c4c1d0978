package com.welleto.my;

import android.support.v4.app.Fragment;
import android.view.View;

import com.welleto.activity.home.IntegralDetailsActivity;
import com.welleto.activity.my.IntegralTaskActivity;
import com.welleto.fragment.IntegralDetailsFragment0;
import com.welleto.main.R;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Points: the tasks, the daily sign-in and the details. */
public class PointsTest extends MyTestCase {

    @Before
    public void login() {
        loginAs("13800000001", "123456");
    }

    @Test
    public void signsInOnceADay() {
        IntegralTaskActivity first = start(IntegralTaskActivity.class);
        IntegralTaskActivity second = start(IntegralTaskActivity.class);
        waitUntil("the points", () -> "120".equals(text(first, R.id.tv_integral)) && "120".equals(text(second, R.id.tv_integral)));
        waitUntil("the tasks", () -> row(first.getWindow().getDecorView(), R.id.lv_task, "完善个人信息") != null);
        assertTrue(texts(row(first.getWindow().getDecorView(), R.id.lv_task, "完善个人信息")).contains("已完成"));
        assertTrue(texts(row(first.getWindow().getDecorView(), R.id.lv_task, "添加车辆")).contains("未完成"));

        first.findViewById(R.id.bt_sign).performClick();
        toast("签到成功，积分+5");
        waitUntil("signed", () -> "今日已签到".equals(text(first, R.id.bt_sign)) && "125".equals(text(first, R.id.tv_integral)));
        assertFalse(first.findViewById(R.id.bt_sign).isEnabled());

        // the second screen still offers the sign-in of the morning
        second.findViewById(R.id.bt_sign).performClick();
        toast("今日已签到");
        assertEquals(125, backend.find("accounts", "id", "1").get("point").getAsInt());
    }

    /** The view of the tab's page: 0 the points in, 1 the points out. */
    private static View page(IntegralDetailsActivity details, int tab) {
        for (Fragment page : details.getSupportFragmentManager().getFragments()) {
            if ((page.getClass() == IntegralDetailsFragment0.class) == (tab == 0) && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }

    @Test
    public void detailsShowThePointsAndBothTabs() {
        IntegralTaskActivity task = start(IntegralTaskActivity.class);
        waitUntil("the points", () -> "120".equals(text(task, R.id.tv_integral)));
        task.findViewById(R.id.ll_integral).performClick();
        IntegralDetailsActivity details = (IntegralDetailsActivity) next(task);
        assertEquals("120", text(details, R.id.tv_integral));
        assertTrue(texts(details.findViewById(R.id.tl_menu)).containsAll(java.util.Arrays.asList("收入", "支出")));
        waitUntil("both tabs", () -> row(page(details, 0), R.id.lv_record, "注册奖励") != null
                && row(page(details, 1), R.id.lv_record, "流量充值抵扣") != null);
        View in = page(details, 0);
        View out = page(details, 1);
        assertEquals("[完善个人信息, 2026-11-02 10:15:00, +20]", texts(row(in, R.id.lv_record, "完善个人信息")).toString());
        assertTrue(texts(row(in, R.id.lv_record, "注册奖励")).contains("+150"));
        assertTrue(texts(row(out, R.id.lv_record, "流量充值抵扣")).contains("-50"));
        assertEquals(null, row(out, R.id.lv_record, "注册奖励"));
    }
}
