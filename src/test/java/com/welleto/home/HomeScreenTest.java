/*
 * Checks what the home screen shows when it opens and what its controls do. Tests compare joined
 * view texts by id, inspect the activities they start and read the defaultCarId stored on the
 * account record in the backend. The car tests show that the car id stored in preferences and the
 * account's default car are kept in step. The player test builds the activity through an
 * ActivityController, so it can pause and resume it around changes in XmPlayerManager's state.
 */
package com.welleto.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welleto.activity.home.SocialCFriendActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.fragment.MyFragment;
import com.welleto.fragment.social.SocialFragment;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.widget.BannerView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.zs.mobile.xmly.XmlyMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen on open, its car list, its columns and the player bar. */
public class HomeScreenTest extends HomeCase {

    private String defaultCar(String member) {
        // The account's defaultCarId as stored in the backend.
        return field("accounts", member, "defaultCarId");
    }

    @Test
    public void showsCarFlowCardBannerNoticeAndFirstFiveArticles() {
        HomeFragment home = openHome();
        assertEquals("京A12345 120天 到期时间:2027-04-17 暂无最新消息",
                text(home, R.id.tv_carNum, R.id.tv_louliang, R.id.tv_end_ll_time, R.id.tv_notifyContent));
        assertEquals(View.GONE, home.findViewById(R.id.tv_notifyTime).getVisibility());
        ViewPager banner = (ViewPager) ((BannerView) home.findViewById(R.id.banner_view)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("流量卡续费优惠", banner.getChildAt(1).getContentDescription());
        ListView articles = home.findViewById(R.id.no_listview);
        assertEquals(5, articles.getAdapter().getCount());
        // The account's default car is 11 once the screen has opened.
        assertEquals("11", defaultCar("1"));
    }

    @Test
    public void withoutCarShowsDashesAndAStoredNoticeShowsWithItsTime() {
        // The notice is read from preferences, so it is stored before the screen opens.
        SPAccounts.put(SPAccounts.KEY_NEW_NOTIFY_CONTENT, "京A12345 驶出电子围栏");
        SPAccounts.put(SPAccounts.KEY_NEW_NOTIFY_TIME, "12-17 17:31");
        HomeFragment home = openHome("13800000002", "654321");
        assertEquals("--- -- 到期时间：-- 京A12345 驶出电子围栏 12-17 17:31", text(home, R.id.tv_carNum, R.id.tv_louliang,
                R.id.tv_end_ll_time, R.id.tv_notifyContent, R.id.tv_notifyTime));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_notifyTime).getVisibility());
    }

    @Test
    public void storedCarIsKeptWhileTheAccountHasItElseTheFirstIsTaken() {
        loginAs("13800000001", "123456");
        SPAccounts.put(SPAccounts.KEY_CAR_ID, "12");
        HomeFragment home = start(HomeFragment.class);
        // The stored id 12 belongs to the account, so that car is shown and becomes the account's
        // default.
        waitUntil("the stored car", () -> "京B67890".equals(text(home, R.id.tv_carNum)) && "12".equals(defaultCar("1")));
        backend.find("accounts", "id", "1").addProperty("defaultCarId", "11");
        // 99 is not one of the account's cars, so the screen falls back to the first car, 11, and
        // writes it back to preferences.
        SPAccounts.put(SPAccounts.KEY_CAR_ID, "99");
        HomeFragment again = start(HomeFragment.class);
        waitUntil("the first car", () -> "京A12345".equals(text(again, R.id.tv_carNum)));
        assertEquals("11", SPAccounts.getString(SPAccounts.KEY_CAR_ID, ""));
    }

    @Test
    public void choosingACarFromTheListMakesItCurrentAndDefault() {
        HomeFragment home = openHome();
        home.findViewById(R.id.ll_carNum).performClick();
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        ListView cars = popup.getContentView().findViewById(R.id.lv_car);
        assertEquals(2, cars.getAdapter().getCount());
        // With a null view, position 1 picks the second car.
        cars.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("京B67890", text(home, R.id.tv_carNum));
        waitUntil("the default car", () -> "12".equals(defaultCar("1")));
        // The second car has no flow card, so the flow field turns to dashes once its data has
        // loaded.
        waitUntil("no flow card", () -> "--".equals(text(home, R.id.tv_louliang)));
    }

    @Test
    public void columnsOpenAudioFriendsCircleAndMyPage() {
        HomeFragment home = openHome();
        click(home, R.id.iv_column0);
        // started removes the intent from the queue, so the next column's intent is the one read
        // next.
        assertEquals(XmlyMainActivity.class.getName(), started(home));
        click(home, R.id.iv_column1);
        SocialFragment friends = (SocialFragment) next(home);
        waitUntil("the friends", () -> texts(friends.findViewById(R.id.lv_friend)).contains("小李"));
        click(home, R.id.iv_column2);
        SocialCFriendActivity circle = (SocialCFriendActivity) next(home);
        waitUntil("the circle", () -> texts(circle.getWindow().getDecorView()).contains("周末去密云水库，有一起的吗？"));
        click(home, R.id.img_my);
        // MyFragment is an activity here and is only checked to be running.
        assertFalse(((MyFragment) next(home)).isFinishing());
    }

    @Test
    public void playerBarShowsOnlyWhileTheAudioPlays() {
        loginAs("13800000001", "123456");
        // The activity is built through a controller rather than start, so the test can pause and
        // resume it.
        ActivityController<HomeFragment> controller = Robolectric.buildActivity(HomeFragment.class).setup();
        HomeFragment home = controller.get();
        View bar = home.findViewById(R.id.ll_xmly);
        assertEquals(View.GONE, bar.getVisibility());
        Track track = new Track();
        track.setTrackTitle("晚高峰路况播报");
        XmPlayerManager player = XmPlayerManager.getInstance(home);
        player.playList(Collections.singletonList(track), 0);
        // The bar is checked only after a pause and resume cycle following the change in player
        // state.
        controller.pause().resume();
        // Visibility and title are joined into one string so that one assertion covers both;
        // VISIBLE is 0, so the expected string is "0晚高峰路况播报".
        assertEquals(View.VISIBLE + "晚高峰路况播报", bar.getVisibility() + text(home, R.id.tv_xmly));
        bar.performClick();
        assertEquals(XmlyMainActivity.class.getName(), started(home));
        player.pause();
        controller.pause().resume();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
