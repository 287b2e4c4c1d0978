package com.welleto.my;

import com.welleto.activity.home.TestSelfPsdActivity;
import com.welleto.activity.main.SplashActivity;
import com.welleto.bean.PsdBean;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPSettings;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The security password check on entry (TestSelfPsdActivity). */
public class SelfCheckTest extends MyTestCase {

    @Test
    public void theRightPasswordEntersTheHomeScreenAndAWrongOneDoesNot() {
        loginAs("13800000002", "654321");
        PsdBean check = new PsdBean();
        check.setdId("13800000002");
        check.setNo_off(1);
        SPSettings.setpsdList(SPSettings.PSD_NO_OFF, Collections.singletonList(check));
        SplashActivity splash = start(SplashActivity.class);
        waitUntil("the splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        TestSelfPsdActivity entry = (TestSelfPsdActivity) next(splash);

        draw(entry, "1478");
        waitUntil("the refusal", () -> "安全密码错误，请重新输入".equals(text(entry, R.id.tv_chishu_biaoti)));
        assertNull(shadowOf(entry).peekNextStartedActivity());
        assertFalse(entry.isFinishing());
        draw(entry, "12589");
        waitUntil("the check", entry::isFinishing);
        assertEquals("HomeFragment", nextName(entry));

        // opened on a return from the background, it only closes
        TestSelfPsdActivity again = start(TestSelfPsdActivity.class);
        draw(again, "12589");
        waitUntil("the check", again::isFinishing);
        assertNull(shadowOf(again).peekNextStartedActivity());
    }
}
