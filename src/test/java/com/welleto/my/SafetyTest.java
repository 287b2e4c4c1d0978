/*
 * Drives the app's safety screens under Robolectric against the fake backend held by the base test
 * case. Each test logs in, opens a screen, types text or draws gesture patterns, then checks the
 * toast or title shown, the next started activity and what the backend stored. Every test shares
 * the phone setup run before it. The tests expect account 1 to have no security info (privacy row
 * hidden) and account 2 to have some (row visible).
 */
package com.welleto.my;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.welleto.activity.main.SplashActivity;
import com.welleto.activity.safesetup.BindingPhoneActivity;
import com.welleto.activity.safesetup.DeleteLocusActivity;
import com.welleto.activity.safesetup.SafePasswordSetUpActivity;
import com.welleto.activity.safesetup.SafeSetUpActivity;
import com.welleto.activity.safesetup.SetUpPpreventActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.PsdBean;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPSettings;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The safety settings: login password, security password, question and bound phone, self-check. */
public class SafetyTest extends MyTestCase {
    /**
     * The device id the shadowed TelephonyManager reports; binding flows are expected to store it
     * as the account's serialNo.
     */
    private static final String PHONE_ID = "866000000000123";

    /**
     * Runs before each test so that binding screens can read the device id; the test at the end
     * that denies the permission overrides this grant.
     */
    @Before
    public void phone() {
        Application app = (Application) BaseApplication.getContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(PHONE_ID);
    }

    /**
     * The account's nested security object as the backend holds it; tests read serialNo, answer or
     * the whole object from it.
     */
    private JsonObject security(String id) {
        return backend.find("accounts", "id", id).getAsJsonObject("security");
    }

    /**
     * The visibility check doubles as a check that the security info loaded: GONE for an account
     * without it, VISIBLE for one with it.
     */
    private Activity safeSetUp(String account, String password, int privacyRow) {
        loginAs(account, password);
        Activity safe = start(SafeSetUpActivity.class);
        waitUntil("the security info", () -> idle(safe));
        assertEquals(privacyRow, safe.findViewById(R.id.rlt_sz_ys).getVisibility());
        return safe;
    }

    @Test
    public void theLoginPasswordIsCheckedThenChangedAndTheAppLogsOut() {
        Activity safe = safeSetUp("13800000001", "123456", View.GONE);
        safe.findViewById(R.id.rlt_xg_mm).performClick();
        Activity screen = next(safe);
        // A wrong old password must be refused before the new passwords are looked at.
        submit(screen, R.id.bt_xg_password, R.id.edt_xg_password, "654321", R.id.edt_xd_password, "newpass88",
                R.id.edt_xd2_password, "newpass88");
        assertEquals("原密码不正确", lastToast());
        // Only the old password and the repeat are retyped; the first new-password field keeps the
        // value typed above, so the two new entries differ.
        submit(screen, R.id.bt_xg_password, R.id.edt_xg_password, "123456", R.id.edt_xd2_password, "newpass89");
        assertEquals("新密码俩次输入不一致", lastToast());
        // Neither refusal may leave the screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // Only the repeat is corrected, so all three fields now agree and the change goes through.
        submit(screen, R.id.bt_xg_password, R.id.edt_xd2_password, "newpass88");
        waitUntil("the logout", screen::isFinishing);
        Activity login = next(screen);
        // After the change the old password must fail at login.
        submit(login, R.id.bt_login, R.id.et_cellPhone, "13800000001", R.id.et_password, "123456");
        toast("密码错误");
        submit(login, R.id.bt_login, R.id.et_password, "newpass88");
        waitUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("HomeFragment", nextName(login));
    }

    @Test
    public void withNoSecurityInfoItIsSetThroughTheBindingScreens() {
        Activity safe = safeSetUp("13800000001", "123456", View.GONE);
        safe.findViewById(R.id.rlt_sz_aqmm).performClick();
        tap("进入设置");
        Activity binding = next(safe);
        binding.findViewById(R.id.bt_binding).performClick();
        Activity entry = next(binding);
        // Three points are refused, since the entry asks for a four-point pattern.
        draw(entry, "123");
        assertEquals("请设置四个点的手势密码", lastToast());
        assertNull(shadowOf(entry).peekNextStartedActivity());
        // A mismatched repeat shows its error in the title text rather than a toast.
        Activity repeat = drawTwice(entry, "12369");
        draw(repeat, "12358");
        assertEquals("俩次安全密码输入不一致，请重新输入", text(repeat, R.id.tv_chishu_biaoti));
        draw(repeat, "12369");
        Activity question = next(repeat);
        submit(question, R.id.bt_pprevent_ok, R.id.edt_question, "我的出生地？", R.id.edt_answer, "保定");
        waitUntil("the security info stored", question::isFinishing);
        // The string comparison also fixes member order: question, then answer, then serialNo.
        assertEquals("{\"question\":\"我的出生地？\",\"answer\":\"保定\",\"serialNo\":\"" + PHONE_ID + "\"}", security("1").toString());
        assertEquals("12369", backend.find("accounts", "id", "1").get("securityPwd").getAsString());
        // Handing each result back up the chain must end by finishing the first gesture screen.
        handBack(question);
        handBack(repeat);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void withSecurityInfoTheGestureIsCheckedAndLeadsOn() {
        Activity safe = safeSetUp("13800000002", "654321", View.VISIBLE);
        safe.findViewById(R.id.rlt_sz_aqmm).performClick();
        Activity entry = next(safe);
        // The wrong pattern must start no screen; the right one passes the pattern on as
        // strPassword.
        draw(entry, "1258");
        toast("安全密码错误");
        assertNull(shadowOf(entry).peekNextStartedActivity());
        draw(entry, "12589");
        waitUntil("the check", entry::isFinishing);
        assertEquals("12589", shadowOf(entry).peekNextStartedActivity().getStringExtra("strPassword"));
        assertEquals("SafePasswordSetUpActivity", nextName(entry));

        // The privacy row asks for the gesture again before it opens its own screen.
        safe.findViewById(R.id.rlt_sz_ys).performClick();
        Activity privacy = next(safe);
        draw(privacy, "12589");
        waitUntil("the check", privacy::isFinishing);
        Activity conceal = next(privacy);
        conceal.findViewById(R.id.rlt_xg_mm).performClick();
        String trace = shadowOf(conceal).getNextStartedActivity().getStringExtra("url");
        // Only the scheme and path are checked, so any host or query passes.
        assertTrue(trace, trace.startsWith("https://") && trace.contains("/carInf/toDrGuideIndex?"));
    }

    @Test
    public void aForgottenPasswordIsResetByTheAnswerAndAnSmsCode() {
        Activity safe = safeSetUp("13800000002", "654321", View.VISIBLE);
        safe.findViewById(R.id.rlt_sz_aqmm).performClick();
        Activity entry = next(safe);
        entry.findViewById(R.id.tv_wj_psd).performClick();
        Activity question = next(entry);
        // The question field is filled from the stored security info.
        assertEquals("我的小学名称？", text(question, R.id.edt_question));
        submit(question, R.id.bt_pprevent_ok, R.id.edt_answer, "中心小学");
        assertEquals("密保答案错误", lastToast());
        submit(question, R.id.bt_pprevent_ok, R.id.edt_answer, "实验小学");

        Activity phone = next(question);
        waitUntil("the code", () -> backend.smsSent.containsKey("13800000002") && idle(phone));
        String code = backend.smsSent.get("13800000002");
        // Picks a code sure to differ from the one sent: "000000" unless that was sent, then
        // "111111".
        submit(phone, R.id.bt_phone_tj, R.id.edt_phone_news, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码输入有误", lastToast());
        submit(phone, R.id.bt_phone_tj, R.id.edt_phone_news, code);

        Activity reset = next(phone);
        // The new pattern replaces securityPwd directly; no old pattern is asked for.
        Activity repeat = drawTwice(reset, "14789");
        waitUntil("the new password", repeat::isFinishing);
        assertEquals("14789", backend.find("accounts", "id", "2").get("securityPwd").getAsString());
        handBack(repeat);
        handBack(reset);
        handBack(phone);
        assertTrue(question.isFinishing());
    }

    @Test
    public void theSecurityPasswordScreenOpensWhatItsRowsNameAndAStalePasswordIsRefused() {
        loginAs("13800000002", "654321");
        // The strPassword extra stands for a gesture already checked; the rows below pass it on.
        Activity setUp = start(SafePasswordSetUpActivity.class, new Intent().putExtra("strPassword", "12589"));
        setUp.findViewById(R.id.rlt_xg_mm).performClick();
        // The change row forwards that pattern under a different key, NewPassword.
        assertEquals("12589", shadowOf(setUp).getNextStartedActivity().getStringExtra("NewPassword"));
        setUp.findViewById(R.id.rlt_sz_aqmm).performClick();
        assertEquals("SetUpPpreventActivity", nextName(setUp));
        setUp.findViewById(R.id.rlt_sz_ys).performClick();
        Activity binding = next(setUp);
        binding.findViewById(R.id.bt_binding).performClick();
        waitUntil("the phone bound", binding::isFinishing);
        assertEquals(PHONE_ID, security("2").get("serialNo").getAsString());

        // "36987" is not account 2's pattern, so the save is refused.
        Activity stale = start(SetUpPpreventActivity.class, new Intent().putExtra("NewPassword", "36987"));
        submit(stale, R.id.bt_pprevent_ok, R.id.edt_question, "我的生日？", R.id.edt_answer, "五月");
        toast("原安全密码或密保答案错误");
        assertFalse(stale.isFinishing());
        // The refused save must leave the earlier stored answer in place.
        assertEquals("实验小学", security("2").get("answer").getAsString());
    }

    @Test
    public void bindingWithoutPhoneStatePermissionKeepsTheBoundPhone() {
        loginAs("13800000002", "654321");
        // String.valueOf turns a missing serialNo into "null", so the comparison also holds for an
        // account that has none.
        String bound = String.valueOf(security("2").get("serialNo"));
        // Undoes the grant made before each test, so the binding screen cannot read the device id.
        denyPhoneState();
        Activity binding = start(BindingPhoneActivity.class, new Intent().putExtra("strPassword", "12589"));
        binding.findViewById(R.id.bt_binding).performClick();
        waitUntil("the answer", binding::isFinishing);
        assertEquals(bound, String.valueOf(security("2").get("serialNo")));
    }

    @Test
    public void deleteLocusOpensItsPage() {
        WebView web = (WebView) start(DeleteLocusActivity.class).findViewById(R.id.atv_webview);
        // Only the end of the path is checked; the host may vary.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/clubActivity/html/zjyIndex.html"));
    }

    @Test
    public void theSelfCheckOnEntryLetsOnlyTheRightPasswordIn() {
        loginAs("13800000002", "654321");
        PsdBean check = new PsdBean();
        // A PsdBean with this account's id and no_off 1, saved under PSD_NO_OFF, makes the splash
        // route to the gesture check instead of straight home.
        check.setdId("13800000002");
        check.setNo_off(1);
        SPSettings.setpsdList(SPSettings.PSD_NO_OFF, Collections.singletonList(check));
        Activity splash = start(SplashActivity.class);
        waitUntil("the splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity entry = next(splash);
        draw(entry, "1478");
        // The refusal shows in the title text, so the test waits for that text instead of a toast.
        waitUntil("the refusal", () -> "安全密码错误，请重新输入".equals(text(entry, R.id.tv_chishu_biaoti)));
        assertNull(shadowOf(entry).peekNextStartedActivity());
        draw(entry, "12589");
        waitUntil("the check", entry::isFinishing);
        // The right pattern finishes the check and leads home.
        assertEquals("HomeFragment", nextName(entry));
    }
}
