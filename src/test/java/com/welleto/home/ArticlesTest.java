/*
 * Checks the articles on the home screen, their WebInformationActivity detail and the fuller
 * SocialInformationActivity list against the backend's articles records. The detail test follows
 * the intent started by a tap on a row. It checks that opening the detail raises the read count,
 * that a like goes through once while a second like only gives a toast, and that a loaded resource
 * ending in close=close finishes the screen. The like-button test does the same from the list row,
 * where a reload shows the new count.
 */
package com.welleto.home;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welleto.activity.home.SocialInformationActivity;
import com.welleto.activity.home.WebInformationActivity;
import com.welleto.bean.social.InfoMationInfo;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's articles, their detail screen and the fuller list. */
public class ArticlesTest extends HomeCase {

    private static TextView good(ListView list, int row) {
        // getChildAt counts the children on screen, so row is a position among the visible rows,
        // not in the adapter.
        return list.getChildAt(row).findViewById(R.id.tv_good);
    }

    @Test
    public void tappingAnArticleOpensItsDetailWhichLikesOnceAndClosesOnItsLink() {
        HomeFragment home = openHome();
        ListView list = home.findViewById(R.id.no_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals("0", intent.getStringExtra("like"));
        assertEquals("http://app.carinfo.example/socialh5/information/toInfo?id=101", intent.getStringExtra("url"));
        WebInformationActivity detail = (WebInformationActivity) next(home);
        // The title, like count and read count, joined by spaces.
        assertEquals("资讯详情 12 328", text(detail, R.id.tv_title, R.id.tv_dianzhang, R.id.tv_changkongcishu));
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());
        // Opening the detail raises the article's read count from 328 to 329 in the backend.
        waitUntil("the read", () -> "329".equals(field("articles", "101", "readNum")));
        click(detail, R.id.tv_dianzhang);
        waitUntil("the like", () -> "13".equals(text(detail, R.id.tv_dianzhang)));
        assertEquals("13", field("articles", "101", "likeNum"));
        click(detail, R.id.tv_dianzhang);
        assertEquals("已点赞！", lastToast());
        WebView web = detail.findViewById(R.id.wv_content);
        // onLoadResource is called directly; a URL that carries close=close makes the detail
        // finish.
        shadowOf(web).getWebViewClient().onLoadResource(web, intent.getStringExtra("url") + "&close=close");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void likeButtonLikesOnceAndTheListReloadsWithTheNewCount() {
        HomeFragment home = openHome();
        ListView list = home.findViewById(R.id.no_listview);
        good(list, 0).performClick();
        waitUntil("the new count", () -> "13".equals(good(list, 0).getText().toString()));
        // The liker's id is added to the article's likes after the id already there.
        assertEquals("[\"2\",\"1\"]", backend.find("articles", "id", "101").get("likes").toString());
        good(list, 1).performClick();
        // The second row's article is already liked, so the tap gives only the toast.
        assertEquals("已点赞！", lastToast());
    }

    @Test
    public void moreOpensTheFullArticleList() {
        HomeFragment home = openHome();
        click(home, R.id.tv_gengduo);
        SocialInformationActivity all = (SocialInformationActivity) next(home);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.lv_information)).getRefreshableView();
        // The count includes the pull-to-refresh header and footer views, so they are added to the
        // six articles.
        waitUntil("six articles", () -> list.getCount() == 6 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // getItemAtPosition counts header views too, so position 6 is offset by them.
        assertEquals("长途自驾前的检查清单", ((InfoMationInfo) list.getItemAtPosition(6)).getInfName());
        assertEquals("资讯", text(all, R.id.tv_title));
    }
}
