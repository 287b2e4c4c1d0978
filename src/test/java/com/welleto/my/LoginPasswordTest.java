package com.welleto.my;

import com.welleto.activity.accounts.LoginActivity;
import com.welleto.activity.safesetup.ReviseNserPasswordActivity;
import com.welleto.main.R;
import com.welleto.net.HttpApi;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the login password in ReviseNserPasswordActivity. */
public class LoginPasswordTest extends MyTestCase {
    private ReviseNserPasswordActivity screen;

    @Before
    public void open() {
        loginAs("13800000001", "123456");
        screen = start(ReviseNserPasswordActivity.class);
    }

    private void change(String old, String password, String repeat) {
        type(screen, R.id.edt_xg_password, old);
        type(screen, R.id.edt_xd_password, password);
        type(screen, R.id.edt_xd2_password, repeat);
        screen.findViewById(R.id.bt_xg_password).performClick();
    }

    @Test
    public void aWrongOldPasswordOrAMismatchedRepeatIsRefused() {
        change("654321", "newpass88", "newpass88");
        assertEquals("原密码不正确", lastToast());
        change("123456", "newpass88", "newpass89");
        assertEquals("新密码俩次输入不一致", lastToast());
        change("123456", "abc", "abc");
        assertEquals("设置密码字数请在6—16之间", lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("123456", backend.find("accounts", "id", "1").get("password").getAsString());
    }

    @Test
    public void aGoodOneChangesThePasswordAndLogsOut() {
        change("123456", "newpass88", "newpass88");
        waitUntil("the logout", screen::isFinishing);
        assertEquals("newpass88", backend.find("accounts", "id", "1").get("password").getAsString());
        LoginActivity login = (LoginActivity) next(screen);
        type(login, R.id.et_cellPhone, "13800000001");
        type(login, R.id.et_password, "newpass88");
        login.findViewById(R.id.bt_login).performClick();
        waitUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("HomeFragment", nextName(login));

        String[] old = new String[1];
        HttpApi.getInstance().login("13800000001", "123456", "test", (tag, result, progress) -> old[0] = result);
        waitUntil("the old password's answer", () -> old[0] != null);
        assertTrue(old[0].contains("\"failed\""));
    }
}
