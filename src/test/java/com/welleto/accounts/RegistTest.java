package com.welleto.accounts;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welleto.AppTestCase;
import com.welleto.activity.accounts.LoginActivity;
import com.welleto.activity.accounts.RegistActivity;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistTest extends AppTestCase {

    @Test
    public void newNumberRegistersAndLogsInFromTheLoginScreen() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_regist).performClick();
        // Peeked rather than taken, so it stays queued for next, and kept to match the result
        // later.
        Intent toRegist = shadowOf(login).peekNextStartedActivity();
        RegistActivity regist = (RegistActivity) next(login);

        ((EditText) regist.findViewById(R.id.et_cellPhone)).setText("13900000009");
        regist.findViewById(R.id.bt_get).performClick();
        waitUntil("the code", () -> "发送成功".equals(lastToast()));
        ((EditText) regist.findViewById(R.id.et_verifyCode)).setText(backend.smsSent.get("13900000009"));
        ((EditText) regist.findViewById(R.id.et_password)).setText("abc12345");
        regist.findViewById(R.id.bt_regist).performClick();
        waitUntil("registration", regist::isFinishing);

        ShadowActivity shadow = shadowOf(regist);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(login).receiveResult(toRegist, shadow.getResultCode(), shadow.getResultIntent());
        // Login's result handling copies the new number and password into its fields.
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.et_cellPhone)).getText().toString());
        assertEquals("abc12345", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        login.findViewById(R.id.bt_login).performClick();
        waitUntil("home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeFragment.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredNumberIsRefused() {
        RegistActivity regist = start(RegistActivity.class);
        ((EditText) regist.findViewById(R.id.et_cellPhone)).setText("13800000001");
        regist.findViewById(R.id.bt_get).performClick();
        waitUntil("the refusal", () -> "该手机号已注册".equals(lastToast()));
        // No code may be recorded for a refused number, and the screen stays open.
        assertTrue(backend.smsSent.isEmpty());
        assertFalse(regist.isFinishing());
    }
}
