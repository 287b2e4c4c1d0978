/*
 * Drives the offline-map screen: opening it from the My page, a download that runs to the finished
 * label, and update broadcasts that rebuild the list only once a package finishes. The waits poll
 * status texts and the offline map's update info, and main-looper idling lets posted work run.
 */
package com.welleto.maps;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.welleto.activity.navigation.OfflineMapActivity;
import com.welleto.adapter.OfflineMapFragmentAdapter0;
import com.welleto.fragment.MyFragment;
import com.welleto.main.R;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class OfflineMapTest extends MapsTestCase {
    private static final int COUNTRY = 1;    // the stand-in's 全国基础包, 8.4 MB: two ticks
    private static final int BEIJING = 2;

    private static ExpandableListView list(OfflineMapActivity screen) {
        return screen.findViewById(R.id.elv_area);
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.tv_cityState)).getText().toString();
    }

    @Test
    public void myPageOpensTheCityListAndADownloadRunsToTheEnd() {
        loginAs("13800000001", "123456");
        MyFragment my = start(MyFragment.class);
        my.findViewById(R.id.rl_offMap).performClick();
        OfflineMapActivity screen = (OfflineMapActivity) next(my);
        ExpandableListView list = list(screen);
        // The adapter holds nine groups, and row 0 of the visible list is the country package,
        // showing its name, size and download label.
        assertEquals(9, list.getExpandableListAdapter().getGroupCount());
        View country = list.getChildAt(0);
        assertEquals(Arrays.asList("全国基础包", "8.4M", "下载"), texts(country));

        // Clicking the state label starts the download at once, so the status is already
        // DOWNLOADING before any tick runs.
        country.findViewById(R.id.tv_cityState).performClick();
        assertEquals(MKOLUpdateElement.DOWNLOADING, screen.mKOfflineMap.getUpdateInfo(COUNTRY).status);
        // The row is fetched anew on each poll instead of reusing country, so the check reads the
        // view the list shows at that moment.
        waitUntil("the finished download", () -> "已下载".equals(state(list.getChildAt(0))));
        assertEquals(MKOLUpdateElement.FINISHED, screen.mKOfflineMap.getUpdateInfo(COUNTRY).status);

        list.expandGroup(5);
        // Idling the main looper lets the list lay out the expanded group's rows before their
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("广东省", "159.6M", "收起", "全部下载", "广州市", "70.5M", "下载"),
                texts(list).subList(15, 22));
    }

    @Test
    public void theBroadcastRefreshesTheListOnlyForAnInstallingOrFinishedCity() {
        OfflineMapActivity screen = start(OfflineMapActivity.class);
        OfflineMapFragmentAdapter0 adapter = (OfflineMapFragmentAdapter0) list(screen).getExpandableListAdapter();
        // Beijing downloading: its broadcasts leave the list as it is
        screen.mKOfflineMap.start(BEIJING);
        // getGroup keeps returning the same object until the list data is rebuilt, so assertSame
        // after 1100 ms of looper time shows that Beijing's downloading broadcasts changed
        // nothing.
        Object before = adapter.getGroup(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertSame(before, adapter.getGroup(1));

        screen.mKOfflineMap.pause(BEIJING);
        screen.mKOfflineMap.start(COUNTRY);
        waitUntil("the country package", () -> screen.mKOfflineMap.getUpdateInfo(COUNTRY).status == MKOLUpdateElement.FINISHED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotSame(before, adapter.getGroup(1));
        // Paused at, say, ratio 40, Beijing's row reads the resume label followed by 40%.
        assertEquals("继续 " + screen.mKOfflineMap.getUpdateInfo(BEIJING).ratio + "%", state(list(screen).getChildAt(1)));
    }
}
