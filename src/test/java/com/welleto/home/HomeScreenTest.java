package com.welleto.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.widget.BannerView;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The home screen on open, and its car list. */
public class HomeScreenTest extends HomeCase {

    private String defaultCar(String member) {
        return field("accounts", member, "defaultCarId");
    }

    @Test
    public void showsCarFlowCardBannerNoticeAndFirstFiveArticles() {
        HomeFragment home = openHome();
        assertEquals("京A12345", text(home, R.id.tv_carNum));
        assertEquals("120天", text(home, R.id.tv_louliang));
        assertEquals("到期时间:2027-04-17", text(home, R.id.tv_end_ll_time));
        assertEquals("暂无最新消息", text(home, R.id.tv_notifyContent));
        assertEquals(View.GONE, home.findViewById(R.id.tv_notifyTime).getVisibility());
        ViewPager banner = (ViewPager) ((BannerView) home.findViewById(R.id.banner_view)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("流量卡续费优惠", banner.getChildAt(1).getContentDescription());
        ListView articles = home.findViewById(R.id.no_listview);
        assertEquals(5, articles.getAdapter().getCount());
        assertEquals("年检新规解读", ((com.welleto.bean.social.InfoMationInfo) articles.getAdapter().getItem(4)).getInfName());
        assertEquals("11", defaultCar("1"));
    }

    @Test
    public void withoutCarShowsDashesAndAStoredNoticeShowsWithItsTime() {
        SPAccounts.put(SPAccounts.KEY_NEW_NOTIFY_CONTENT, "京A12345 驶出电子围栏“公司”");
        SPAccounts.put(SPAccounts.KEY_NEW_NOTIFY_TIME, "12-17 17:31");
        HomeFragment home = openHome("13800000002", "654321");
        assertEquals("---", text(home, R.id.tv_carNum));
        assertEquals("--", text(home, R.id.tv_louliang));
        assertEquals("到期时间：--", text(home, R.id.tv_end_ll_time));
        assertEquals("京A12345 驶出电子围栏“公司”", text(home, R.id.tv_notifyContent));
        assertEquals("12-17 17:31", text(home, R.id.tv_notifyTime));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_notifyTime).getVisibility());
        assertFalse(backend.find("accounts", "id", "2").has("defaultCarId"));
    }

    @Test
    public void storedCarIsKeptWhileTheAccountHasItElseTheFirstIsTaken() {
        loginAs("13800000001", "123456");
        SPAccounts.put(SPAccounts.KEY_CAR_ID, "12");
        HomeFragment home = start(HomeFragment.class);
        waitUntil("the stored car", () -> "京B67890".equals(text(home, R.id.tv_carNum)) && "12".equals(defaultCar("1")));
        assertEquals("--", text(home, R.id.tv_louliang));

        SPAccounts.put(SPAccounts.KEY_CAR_ID, "99");
        HomeFragment again = start(HomeFragment.class);
        waitUntil("the first car", () -> "京B67890".equals(text(again, R.id.tv_carNum)));
        assertEquals("12", SPAccounts.getString(SPAccounts.KEY_CAR_ID, ""));
    }

    @Test
    public void choosingACarFromTheListMakesItCurrentAndDefault() {
        HomeFragment home = openHome();
        home.findViewById(R.id.ll_carNum).performClick();
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        ListView cars = popup.getContentView().findViewById(R.id.lv_car);
        assertEquals(2, cars.getAdapter().getCount());
        cars.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("京B67890", text(home, R.id.tv_carNum));
        assertEquals("860000000000002", SPAccounts.getString(SPAccounts.KEY_CAR_DID, ""));
        waitUntil("the default car", () -> "12".equals(defaultCar("1")));
        waitUntil("no flow card", () -> "--".equals(text(home, R.id.tv_louliang)));
    }
}
