package com.welleto.home;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.welleto.activity.home.SocialInformationActivity;
import com.welleto.activity.home.WebInformationActivity;
import com.welleto.bean.social.InfoMationInfo;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's articles, their detail screen and the fuller list. */
public class ArticlesTest extends HomeCase {

    private static TextView good(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_good);
    }

    @Test
    public void tappingAnArticleOpensItsDetailAndRecordsTheRead() {
        HomeFragment home = openHome();
        ListView list = home.findViewById(R.id.no_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals("资讯详情", intent.getStringExtra("title"));
        assertEquals("0", intent.getStringExtra("like"));
        assertEquals("http://app.carinfo.example/socialh5/information/toInfo?id=101", intent.getStringExtra("url"));
        WebInformationActivity detail = (WebInformationActivity) next(home);
        assertEquals("资讯详情", text(detail, R.id.tv_title));
        assertEquals("12", text(detail, R.id.tv_dianzhang));
        assertEquals("328", text(detail, R.id.tv_changkongcishu));
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());
        waitUntil("the read", () -> "329".equals(field("articles", "101", "readNum")));
    }

    @Test
    public void likeButtonLikesOnceAndTheListReloadsWithTheNewCount() {
        HomeFragment home = openHome();
        ListView list = home.findViewById(R.id.no_listview);
        good(list, 0).performClick();
        waitUntil("the new count", () -> "13".equals(good(list, 0).getText().toString()));
        assertTrue(backend.find("articles", "id", "101").getAsJsonArray("likes").contains(new JsonPrimitive("1")));

        good(list, 1).performClick();
        assertEquals("已点赞！", lastToast());
        settle(300);
        assertEquals("30", field("articles", "102", "likeNum"));
    }

    @Test
    public void detailScreenLikesOnceRecordsItsReadAndClosesOnItsLink() {
        loginAs("13800000001", "123456");
        InfoMationInfo info = new InfoMationInfo();
        info.setId("103");
        info.setLikeNum(8);
        info.setReadNum("190");
        Intent intent = new Intent().putExtra(WebInformationActivity.EXTRA_TITLE, "资讯详情")
                .putExtra(WebInformationActivity.EXTRA_LIKE, "0").putExtra(WebInformationActivity.EXTRA_ID, "103")
                .putExtra("InfoMationInfo", info).putExtra(WebInformationActivity.EXTRA_URL, "http://app.carinfo.example/x");
        WebInformationActivity detail = start(WebInformationActivity.class, intent);
        waitUntil("the read", () -> "191".equals(field("articles", "103", "readNum")));

        detail.findViewById(R.id.tv_dianzhang).performClick();
        waitUntil("the like", () -> "9".equals(text(detail, R.id.tv_dianzhang)));
        assertEquals("9", field("articles", "103", "likeNum"));
        detail.findViewById(R.id.tv_dianzhang).performClick();
        assertEquals("已点赞！", lastToast());

        WebView web = detail.findViewById(R.id.wv_content);
        shadowOf(web).getWebViewClient().onLoadResource(web, "http://app.carinfo.example/x?close=no");
        assertFalse(detail.isFinishing());
        shadowOf(web).getWebViewClient().onLoadResource(web, "http://app.carinfo.example/x?close=close");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void moreOpensTheFullArticleList() {
        HomeFragment home = openHome();
        home.findViewById(R.id.tv_gengduo).performClick();
        SocialInformationActivity all = (SocialInformationActivity) next(home);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) all.findViewById(R.id.lv_information))
                .getRefreshableView();
        waitUntil("six articles", () -> list.getAdapter().getCount() == 6 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("长途自驾前的检查清单", ((InfoMationInfo) list.getItemAtPosition(6)).getInfName());
        assertEquals("资讯", text(all, R.id.tv_title));
    }
}
