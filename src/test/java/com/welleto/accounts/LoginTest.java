package com.welleto.accounts;

import android.content.Intent;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welleto.AppTestCase;
import com.welleto.activity.accounts.LoginActivity;
import com.welleto.activity.accounts.LoginThirdActivity;
import com.welleto.base.BaseApplication;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * Starts a new login screen on each call, so two calls in one test act on separate activities.
     */
    private LoginActivity typeAndLogin(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_cellPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        typeAndLogin("", "123456");
        assertEquals("请输入手机号", lastToast());
        LoginActivity login = typeAndLogin("13800000001", "");
        assertEquals("请输入密码", lastToast());
        // Neither refusal is waited for: both toasts and the missing next activity are expected
        // synchronously.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void seededAccountLogsInAndOpensHomeScreen() {
        LoginActivity login = typeAndLogin("13800000001", "123456");
        waitUntil("home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeFragment.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The session id is only checked for being non-empty, while user id 1 and the saved phone
        // and password are checked exactly.
        assertFalse(SPAccounts.getString("appSid", "").isEmpty());
        assertEquals("1", SPAccounts.getString("userId", ""));
        assertEquals("13800000001", SPSettings.getString("accounts", ""));
        assertEquals("123456", SPSettings.getString("password", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = typeAndLogin("13800000001", "000000");
        waitUntil("the refusal", () -> "密码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login must leave no session id behind.
        assertTrue(SPAccounts.getString("appSid", "").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void lookCheckboxShowsAndHidesThePassword() {
        LoginActivity login = start(LoginActivity.class);
        EditText password = (EditText) login.findViewById(R.id.et_password);
        CheckBox look = (CheckBox) login.findViewById(R.id.cb_look);
        look.setChecked(true);
        // Checked shows the password in plain text; unchecked masks it again.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        look.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void qqAndWeChatSignInAreRefusedAndTheScreenStaysUsable() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.img_qq).performClick();
        login.findViewById(R.id.img_wx).performClick();
        // lastToast sees only the WeChat click's toast, the latest one shown.
        assertEquals("未安装微信", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.et_cellPhone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        // A second seeded account proves the screen still logs in after both refusals.
        login.findViewById(R.id.bt_login).performClick();
        waitUntil("home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void qqSignInBindsANewOpenIdOnceAndThenLogsInStraightAway() {
        // Sets a fixed ANDROID_ID before any screen starts, so both QQ attempts in this test run
        // with one device identity.
        Settings.Secure.putString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a1e7b3d4c60");
        System.setProperty("stub.qq.openid", "QQ0001");
        System.setProperty("stub.qq.nickname", "小王");
        try {
            LoginActivity login = start(LoginActivity.class);
            login.findViewById(R.id.img_qq).performClick();
            waitUntil("the binding screen", () -> shadowOf(login).peekNextStartedActivity() != null);
            Intent request = shadowOf(login).getNextStartedActivity();
            // The binding screen is built from the very intent login started, so it sees what
            // login passed along, such as the nickname checked next.
            LoginThirdActivity third = Robolectric.buildActivity(LoginThirdActivity.class, request).setup().get();
            assertEquals("小王", ((TextView) third.findViewById(R.id.tv_nickName)).getText().toString());
            ((EditText) third.findViewById(R.id.et_cellPhone)).setText("13800000001");
            ((EditText) third.findViewById(R.id.et_password)).setText("123456");
            third.findViewById(R.id.bt_bind).performClick();
            waitUntil("the binding", third::isFinishing);
            assertFalse(login.isFinishing());
            // The bind result goes back to login by hand; login, still open, then starts the home
            // screen.
            shadowOf(login).receiveResult(request, shadowOf(third).getResultCode(), null);
            assertEquals(HomeFragment.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

            // With the session cleared, the same open id must now skip binding and go straight
            // home as user 1.
            SPAccounts.clear();
            LoginActivity again = start(LoginActivity.class);
            again.findViewById(R.id.img_qq).performClick();
            waitUntil("home screen", () -> shadowOf(again).peekNextStartedActivity() != null);
            assertEquals(HomeFragment.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            assertEquals("1", SPAccounts.getString("userId", ""));
        } finally {
            System.clearProperty("stub.qq.openid");
            System.clearProperty("stub.qq.nickname");
        }
    }
}
