package com.welleto.home;

import android.view.View;
import android.widget.ListView;

import com.welleto.activity.home.SocialCFriendActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.fragment.MyFragment;
import com.welleto.fragment.social.SocialFragment;
import com.welleto.main.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.zs.mobile.xmly.XmlyMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home screen's other columns: audio, friends, the car-friend circle and "my" page. */
public class ColumnsTest extends HomeCase {

    @Test
    public void columnsOpenAudioFriendsCircleAndMyPage() {
        HomeFragment home = openHome();
        home.findViewById(R.id.iv_column0).performClick();
        assertEquals(XmlyMainActivity.class.getName(), started(home));
        home.findViewById(R.id.iv_column1).performClick();
        SocialFragment friends = (SocialFragment) next(home);
        ListView friendList = friends.findViewById(R.id.lv_friend);
        waitUntil("the friends", () -> texts(friendList).contains("小李"));
        home.findViewById(R.id.iv_column2).performClick();
        SocialCFriendActivity circle = (SocialCFriendActivity) next(home);
        waitUntil("the circle", () -> texts(circle.getWindow().getDecorView()).contains("周末去密云水库，有一起的吗？"));
        assertTrue(texts(circle.getWindow().getDecorView()).contains("老王"));
        home.findViewById(R.id.img_my).performClick();
        MyFragment my = (MyFragment) next(home);
        assertFalse(my.isFinishing());
    }

    @Test
    public void playerBarShowsOnlyWhileTheAudioPlays() {
        loginAs("13800000001", "123456");
        ActivityController<HomeFragment> controller = Robolectric.buildActivity(HomeFragment.class).setup();
        HomeFragment home = controller.get();
        View bar = home.findViewById(R.id.ll_xmly);
        assertEquals(View.GONE, bar.getVisibility());

        Track track = new Track();
        track.setTrackTitle("晚高峰路况播报");
        XmPlayerManager player = XmPlayerManager.getInstance(home);
        player.playList(Collections.singletonList(track), 0);
        controller.pause().resume();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("晚高峰路况播报", text(home, R.id.tv_xmly));
        bar.performClick();
        assertEquals(XmlyMainActivity.class.getName(), started(home));

        player.pause();
        controller.pause().resume();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
