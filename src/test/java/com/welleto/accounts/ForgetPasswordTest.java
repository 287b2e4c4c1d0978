package com.welleto.accounts;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welleto.AppTestCase;
import com.welleto.activity.accounts.ForgetPasswordActivity;
import com.welleto.activity.accounts.LoginActivity;
import com.welleto.activity.accounts.ResettingPasswordActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.welleto.net.HttpApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordTest extends AppTestCase {

    /**
     * Opens a fresh screen, types the number and taps the get-code button; the answer comes back
     * asynchronously, so callers wait on the toast before reading smsSent.
     */
    private ForgetPasswordActivity askCode(String phone) {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.et_cellPhone)).setText(phone);
        forget.findViewById(R.id.bt_get).performClick();
        return forget;
    }

    @Test
    public void unknownNumberIsNotRegistered() {
        askCode("13900000008");
        waitUntil("the answer", () -> "手机号未注册".equals(lastToast()));
        // The refusal comes before any sending, so no code is stored for any number.
        assertTrue(backend.smsSent.isEmpty());
    }

    @Test
    public void wrongCodeIsRefused() {
        ForgetPasswordActivity forget = askCode("13800000001");
        waitUntil("the code", () -> "发送成功".equals(lastToast()));
        String code = backend.smsSent.get("13800000001");
        ((EditText) forget.findViewById(R.id.et_verifyCode)).setText(code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.bt_ok).performClick();
        // Asserted right after the click with no wait, so the wrong code must be refused
        // synchronously.
        assertEquals("验证码错误", lastToast());
        assertEquals(null, shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void rightCodeSetsANewPasswordThatLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_forget).performClick();
        // Kept so the forget screen's result can later be delivered to login against the same
        // request.
        Intent toForget = shadowOf(login).peekNextStartedActivity();
        ForgetPasswordActivity forget = (ForgetPasswordActivity) next(login);
        ((EditText) forget.findViewById(R.id.et_cellPhone)).setText("13800000001");
        forget.findViewById(R.id.bt_get).performClick();
        waitUntil("the code", () -> "发送成功".equals(lastToast()));
        ((EditText) forget.findViewById(R.id.et_verifyCode)).setText(backend.smsSent.get("13800000001"));
        forget.findViewById(R.id.bt_ok).performClick();

        Intent toReset = shadowOf(forget).peekNextStartedActivity();
        ResettingPasswordActivity reset = (ResettingPasswordActivity) next(forget);
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass88");
        ((EditText) reset.findViewById(R.id.et_confirm)).setText("newpass88");
        reset.findViewById(R.id.bt_ok).performClick();
        waitUntil("the reset", reset::isFinishing);

        ShadowActivity resetShadow = shadowOf(reset);
        // Robolectric does not deliver results between activities itself, so the reset screen's
        // code and data go back to forget by hand, then forget's on to login.
        shadowOf(forget).receiveResult(toReset, resetShadow.getResultCode(), resetShadow.getResultIntent());
        ShadowActivity forgetShadow = shadowOf(forget);
        assertEquals(Activity.RESULT_OK, forgetShadow.getResultCode());
        shadowOf(login).receiveResult(toForget, forgetShadow.getResultCode(), forgetShadow.getResultIntent());
        // Login's result handling puts the new password into its field.
        assertEquals("newpass88", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        login.findViewById(R.id.bt_login).performClick();
        waitUntil("home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeFragment.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        final String[] old = new String[1];
        // The old password 123456 is tried straight through HttpApi; the raw answer must carry the
        // failed status.
        HttpApi.getInstance().login("13800000001", "123456", "test", (tag, result, progress) -> old[0] = result);
        waitUntil("the old password's answer", () -> old[0] != null);
        assertTrue(old[0].contains("\"failed\""));
    }
}
