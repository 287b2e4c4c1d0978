/*
 * Checks where SplashActivity sends the user: login without a session, the home screen with one,
 * and the password self-check screen when the self-check flag is stored for the signed-in account.
 * Each route is read from the activity splash starts, after waiting for it.
 */
package com.welleto.accounts;

import com.welleto.AppTestCase;
import com.welleto.activity.accounts.LoginActivity;
import com.welleto.activity.home.TestSelfPsdActivity;
import com.welleto.activity.main.SplashActivity;
import com.welleto.bean.PsdBean;
import com.welleto.fragment.HomeFragment;
import com.welleto.sharedPreferences.SPSettings;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** SplashActivity routes by the stored session. */
public class StartTest extends AppTestCase {

    /**
     * Returns the class name of the first activity splash starts; the splash routes
     * asynchronously, hence the wait.
     */
    private String routeFromSplash() {
        SplashActivity splash = start(SplashActivity.class);
        waitUntil("splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutSessionOpensLogin() {
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void withSessionOpensHomeScreen() {
        loginAs("13800000001", "123456");
        SplashActivity splash = start(SplashActivity.class);
        waitUntil("splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The home screen is really built and given 500 ms to show it does not finish at once.
        HomeFragment home = (HomeFragment) next(splash);
        settle(500);
        assertFalse(home.isFinishing());
    }

    @Test
    public void selfCheckFlagOpensPasswordCheckFirstForItsAccountOnly() {
        loginAs("13800000001", "123456");
        PsdBean check = new PsdBean();
        check.setdId("13800000001");
        check.setNo_off(1);
        // Stores the self-check flag under psdnooff for 13800000001 only, so signing in as
        // 13800000002 afterwards must route home.
        SPSettings.setpsdList("psdnooff", Collections.singletonList(check));
        assertEquals(TestSelfPsdActivity.class.getName(), routeFromSplash());
        loginAs("13800000002", "654321");
        assertEquals(HomeFragment.class.getName(), routeFromSplash());
    }
}
