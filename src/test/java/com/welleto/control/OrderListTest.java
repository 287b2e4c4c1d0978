/*
 * Drives the car's command-history screen through its list adapter and synthetic touch gestures.
 * rows reads the texts of each data row, pullDown sends one pull-down gesture, and each check
 * waits on a row count because the list loads asynchronously. The first test reads the three
 * seeded rows, sends an unlock from the control screen and expects a pull to reload four rows with
 * the new command on top. The second test breaks the server address before pulling and expects the
 * pull to end with the error toast while the old rows stay.
 */
package com.welleto.control;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.activity.home.OrderListActivity;
import com.welleto.main.R;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OrderListActivity: the command history of the chosen car, from the stand-in. */
public class OrderListTest extends ControlCase {

    /** Each shown row's command, result and time. */
    private static List<List<String>> rows(OrderListActivity history) {
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.order_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Header and footer positions added by the wrapping HeaderViewListAdapter report a
            // negative view type, so only data rows are read.
            if (adapter.getItemViewType(i) >= 0) {
                // A null convertView makes the adapter build a new row rather than reuse one of
                // the list's children.
                rows.add(texts(adapter.getView(i, null, list)));
            }
        }
        return rows;
    }

    /** A finger's pull down the view, from its top. */
    private static void pullDown(View view) {
        // All events share one down time, as the events of a single MotionEvent gesture must.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            // Step 0 is the down, step 10 the up and steps 1 to 9 are moves, so the gesture is
            // eleven events 20 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Y grows by 40 px a step from 20, so the finger goes from y=20 to y=420 at x=50; step
            // 5, for example, is a move to y=220 at 100 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, 50, 20 + i * 40, 0));
        }
    }

    @Test
    public void listsTheCommandsNewestFirstAndPullReloads() {
        CarControlActivity control = control();
        OrderListActivity history = start(OrderListActivity.class);
        // The rows arrive asynchronously, so nothing is read until all three seeded rows are
        // present.
        waitUntil("the history", () -> rows(history).size() == 3);
        // the seed's 降窗 is still running (status 1), its 解锁 was refused to a phone not the owner's
        assertEquals(Arrays.asList("寻车", "执行失败", "2026-12-18 08:31"), rows(history).get(0));
        // Only the command and its result are compared for this row, not its time.
        assertEquals(Arrays.asList("解锁", "执行失败"), rows(history).get(1).subList(0, 2));
        assertEquals(Arrays.asList("上锁", "执行成功", "2026-12-17 21:05"), rows(history).get(2));

        click(control, R.id.iv_carControl1);
        // The backend must record one command beyond the seeded ones before the pull, so the
        // reload is sure to include it.
        waitUntil("the command", () -> commands().size() == SEEDED + 1);
        pullDown(history.findViewById(R.id.order_list));
        waitUntil("the reload", () -> rows(history).size() == 4);
        // The new unlock heads the list, which is ordered newest first.
        assertEquals(Arrays.asList("解锁", "执行成功"), rows(history).get(0).subList(0, 2));
    }

    @Test
    public void aFailedReloadEndsThePull() {
        loginAs("13800000001", "123456");
        SPAccounts.put("carDId", DEVICE);
        OrderListActivity history = start(OrderListActivity.class);
        waitUntil("the history", () -> rows(history).size() == 3);
        // Pointing the client at this address makes the reload request fail.
        System.setProperty(OkHttpWrapper.PROPERTY_SERVER, "http://127.0.0.1:1");
        PullToRefreshListView list = history.findViewById(R.id.order_list);
        pullDown(list);
        // Right after the gesture the list is refreshing; the next wait shows that the failure
        // callback ends that state.
        assertTrue(list.isRefreshing());
        waitUntil("the pull to end", () -> !list.isRefreshing());
        assertEquals("网络连接失败，请稍后重试", lastToast());
        // The failed reload leaves the three loaded rows in place.
        assertEquals(3, rows(history).size());
    }
}
