package com.welleto.my;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.welleto.activity.safesetup.BindingPhoneActivity;
import com.welleto.activity.safesetup.ConcealSetUpActivity;
import com.welleto.activity.safesetup.DeleteLocusActivity;
import com.welleto.activity.safesetup.PhoneAttestationActivity;
import com.welleto.activity.safesetup.ReviseEntryPasswordActivity;
import com.welleto.activity.safesetup.ReviseEntryPasswordToActivity;
import com.welleto.activity.safesetup.SafePasswordSetUpActivity;
import com.welleto.activity.safesetup.SafeSetUpActivity;
import com.welleto.activity.safesetup.SetUpPpreventActivity;
import com.welleto.base.BaseApplication;
import com.welleto.main.R;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The safety settings: the security password, question and bound phone. */
public class SafetyTest extends MyTestCase {
    private static final String PHONE_ID = "866000000000123";

    @Before
    public void phone() {
        Application app = (Application) BaseApplication.getContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(PHONE_ID);
    }

    private JsonObject member(String id) {
        return backend.find("accounts", "id", id);
    }

    private SafeSetUpActivity safeSetUp(String account, String password, int privacyRow) {
        loginAs(account, password);
        SafeSetUpActivity safe = start(SafeSetUpActivity.class);
        waitUntil("the security info", () -> !safe.mCommonLoadDialog.isShowing());
        assertEquals(privacyRow, safe.findViewById(R.id.rlt_sz_ys).getVisibility());
        return safe;
    }

    @Test
    public void withNoSecurityInfoItIsSetThroughTheBindingScreens() {
        SafeSetUpActivity safe = safeSetUp("13800000001", "123456", View.GONE);
        safe.findViewById(R.id.rlt_sz_aqmm).performClick();
        tap("进入设置");
        BindingPhoneActivity binding = (BindingPhoneActivity) next(safe);
        binding.findViewById(R.id.bt_binding).performClick();
        ReviseEntryPasswordActivity entry = (ReviseEntryPasswordActivity) next(binding);
        draw(entry, "123");
        assertEquals("请设置四个点的手势密码", lastToast());
        assertNull(shadowOf(entry).peekNextStartedActivity());
        draw(entry, "12369");
        ReviseEntryPasswordToActivity repeat = (ReviseEntryPasswordToActivity) next(entry);
        draw(repeat, "12358");
        assertEquals("俩次安全密码输入不一致，请重新输入", text(repeat, R.id.tv_chishu_biaoti));
        draw(repeat, "12369");
        SetUpPpreventActivity question = (SetUpPpreventActivity) next(repeat);
        question.findViewById(R.id.bt_pprevent_ok).performClick();
        assertEquals("请输入密保问题", lastToast());
        type(question, R.id.edt_question, "我的出生地？");
        type(question, R.id.edt_answer, "保定");
        question.findViewById(R.id.bt_pprevent_ok).performClick();
        waitUntil("the security info stored", question::isFinishing);

        JsonObject security = member("1").getAsJsonObject("security");
        assertEquals("我的出生地？", security.get("question").getAsString());
        assertEquals("保定", security.get("answer").getAsString());
        assertEquals(PHONE_ID, security.get("serialNo").getAsString());
        assertEquals("12369", member("1").get("securityPwd").getAsString());
        handBack(question);
        assertTrue(repeat.isFinishing());
        handBack(repeat);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withSecurityInfoTheGestureIsCheckedAndLeadsOn() {
        SafeSetUpActivity safe = safeSetUp("13800000002", "654321", View.VISIBLE);
        safe.findViewById(R.id.rlt_sz_aqmm).performClick();
        ReviseEntryPasswordActivity entry = (ReviseEntryPasswordActivity) next(safe);
        draw(entry, "125");
        assertEquals("请设置四个点的手势密码", lastToast());
        draw(entry, "1258");
        toast("安全密码错误");
        assertNull(shadowOf(entry).peekNextStartedActivity());
        draw(entry, "12589");
        waitUntil("the check", entry::isFinishing);
        assertEquals("12589", shadowOf(entry).peekNextStartedActivity().getStringExtra("strPassword"));
        assertEquals("SafePasswordSetUpActivity", nextName(entry));

        safe.findViewById(R.id.rlt_sz_ys).performClick();
        ReviseEntryPasswordActivity privacy = (ReviseEntryPasswordActivity) next(safe);
        draw(privacy, "12589");
        waitUntil("the check", privacy::isFinishing);
        ConcealSetUpActivity conceal = (ConcealSetUpActivity) next(privacy);
        conceal.findViewById(R.id.rlt_xg_mm).performClick();
        assertTrue(shadowOf(conceal).getNextStartedActivity().getStringExtra("url").contains("/carh5/carInf/toDrGuideIndex?"));
    }

    @Test
    public void aForgottenPasswordIsResetByTheAnswerAndAnSmsCode() {
        SafeSetUpActivity safe = safeSetUp("13800000002", "654321", View.VISIBLE);
        safe.findViewById(R.id.rlt_sz_aqmm).performClick();
        ReviseEntryPasswordActivity entry = (ReviseEntryPasswordActivity) next(safe);
        entry.findViewById(R.id.tv_wj_psd).performClick();
        SetUpPpreventActivity question = (SetUpPpreventActivity) next(entry);
        assertEquals("我的小学名称？", text(question, R.id.edt_question));
        type(question, R.id.edt_answer, "中心小学");
        question.findViewById(R.id.bt_pprevent_ok).performClick();
        assertEquals("密保答案错误", lastToast());
        type(question, R.id.edt_answer, "实验小学");
        question.findViewById(R.id.bt_pprevent_ok).performClick();

        PhoneAttestationActivity phone = (PhoneAttestationActivity) next(question);
        waitUntil("the code", () -> backend.smsSent.containsKey("13800000002") && !phone.mCommonLoadDialog.isShowing());
        String code = backend.smsSent.get("13800000002");
        type(phone, R.id.edt_phone_news, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.bt_phone_tj).performClick();
        assertEquals("验证码输入有误", lastToast());
        type(phone, R.id.edt_phone_news, code);
        phone.findViewById(R.id.bt_phone_tj).performClick();

        ReviseEntryPasswordActivity reset = (ReviseEntryPasswordActivity) next(phone);
        draw(reset, "14789");
        ReviseEntryPasswordToActivity repeat = (ReviseEntryPasswordToActivity) next(reset);
        draw(repeat, "14789");
        waitUntil("the new password", repeat::isFinishing);
        assertEquals("14789", member("2").get("securityPwd").getAsString());
        handBack(repeat);
        handBack(reset);
        handBack(phone);
        assertTrue(question.isFinishing());
    }

    @Test
    public void theSecurityPasswordScreenChangesWhatItsRowsName() {
        loginAs("13800000002", "654321");
        SafePasswordSetUpActivity setUp = start(SafePasswordSetUpActivity.class,
                new android.content.Intent().putExtra("strPassword", "12589"));
        setUp.findViewById(R.id.rlt_xg_mm).performClick();
        ReviseEntryPasswordActivity entry = (ReviseEntryPasswordActivity) next(setUp);
        draw(entry, "36987");
        ReviseEntryPasswordToActivity repeat = (ReviseEntryPasswordToActivity) next(entry);
        draw(repeat, "36987");
        waitUntil("the changed password", repeat::isFinishing);
        assertEquals("36987", member("2").get("securityPwd").getAsString());
        handBack(repeat);
        handBack(entry);

        setUp.findViewById(R.id.rlt_sz_ys).performClick();
        BindingPhoneActivity binding = (BindingPhoneActivity) next(setUp);
        binding.findViewById(R.id.bt_binding).performClick();
        waitUntil("the phone bound", binding::isFinishing);
        assertEquals(PHONE_ID, member("2").getAsJsonObject("security").get("serialNo").getAsString());

        setUp.findViewById(R.id.rlt_sz_aqmm).performClick();
        SetUpPpreventActivity question = (SetUpPpreventActivity) next(setUp);
        type(question, R.id.edt_question, "我的第一辆车？");
        type(question, R.id.edt_answer, "捷达");
        question.findViewById(R.id.bt_pprevent_ok).performClick();
        waitUntil("the new question", question::isFinishing);
        assertEquals("捷达", member("2").getAsJsonObject("security").get("answer").getAsString());

        // a screen opened with an old password is refused
        SetUpPpreventActivity stale = start(SetUpPpreventActivity.class, new android.content.Intent().putExtra("NewPassword", "12589"));
        type(stale, R.id.edt_question, "我的生日？");
        type(stale, R.id.edt_answer, "五月");
        stale.findViewById(R.id.bt_pprevent_ok).performClick();
        toast("原安全密码或密保答案错误");
        assertFalse(stale.isFinishing());
        assertEquals("捷达", member("2").getAsJsonObject("security").get("answer").getAsString());
    }

    @Test
    public void deleteLocusOpensItsPage() {
        DeleteLocusActivity locus = start(DeleteLocusActivity.class);
        WebView web = (WebView) locus.findViewById(R.id.atv_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/clubActivity/html/zjyIndex.html"));
    }
}
