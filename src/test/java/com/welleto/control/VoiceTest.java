package com.welleto.control;

import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.activity.home.KeywordsActivity;
import com.welleto.activity.home.VoiceActivity;
import com.welleto.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Voice keywords (KeywordsActivity) and voice control (VoiceActivity back to CarControlActivity). */
public class VoiceTest extends ControlCase {

    private static String field(KeywordsActivity keywords, int id) {
        return ((EditText) keywords.findViewById(id)).getText().toString();
    }

    private static boolean shown(KeywordsActivity keywords, int id) {
        return keywords.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void keywordsShowTheStoredOnesAndSaveChanges() {
        CarControlActivity control = control();
        control.findViewById(R.id.tv_kongzhi).performClick();
        KeywordsActivity keywords = (KeywordsActivity) next(control);
        waitUntil("the keywords", () -> "芝麻开门".equals(field(keywords, R.id.et_3)));
        assertEquals("开门", field(keywords, R.id.et_2));
        assertFalse(shown(keywords, R.id.rlt_4));
        ((EditText) keywords.findViewById(R.id.et_3)).setText("开车门");
        keywords.findViewById(R.id.img_0).performClick();
        ((EditText) keywords.findViewById(R.id.et_4)).setText("解锁车门");
        keywords.findViewById(R.id.bt_bc).performClick();
        waitUntil("the save", () -> "保存成功".equals(lastToast()));
        assertEquals("开门-开车门-解锁车门-", backend.find("voiceKeywords", "id", "1").get("keywords").getAsString());

        KeywordsActivity again = start(KeywordsActivity.class);
        waitUntil("the saved keywords", () -> "解锁车门".equals(field(again, R.id.et_4)));
        assertEquals("开车门", field(again, R.id.et_3));
    }

    @Test
    public void anotherCommandStartsEmptyAndDeletedRowsAreNotSaved() {
        loginAs("13800000001", "123456");
        KeywordsActivity keywords = start(KeywordsActivity.class);
        waitUntil("the keywords", () -> "开门".equals(field(keywords, R.id.et_2)));
        keywords.findViewById(R.id.but_ss).performClick();
        waitUntil("the lock's keywords", () -> !shown(keywords, R.id.rlt_2));
        assertEquals("", field(keywords, R.id.et_2));
        keywords.findViewById(R.id.img_0).performClick();
        ((EditText) keywords.findViewById(R.id.et_2)).setText("锁门");
        keywords.findViewById(R.id.img_0).performClick();
        ((EditText) keywords.findViewById(R.id.et_3)).setText("关好车");
        keywords.findViewById(R.id.img_2).performClick();
        keywords.findViewById(R.id.bt_bc).performClick();
        waitUntil("the save", () -> "保存成功".equals(lastToast()));
        JsonObject lock = backend.find("voiceKeywords", "type", "2");
        assertEquals("关好车-", lock.get("keywords").getAsString());
        assertEquals("1", lock.get("memberId").getAsString());
        assertEquals("开门-芝麻开门-", backend.find("voiceKeywords", "type", "1").get("keywords").getAsString());
    }

    private static Bundle heard(String... texts) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return results;
    }

    @Test
    public void aSpokenKeywordRunsItsCommand() {
        CarControlActivity control = control();
        control.findViewById(R.id.iv_voice).performClick();
        Intent toVoice = shadowOf(control).peekNextStartedActivity();
        VoiceActivity voice = (VoiceActivity) next(control);
        // spoken until the keywords have loaded
        waitUntil("the command", () -> {
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("嗯", "芝麻开门"));
            return voice.isFinishing();
        });
        ShadowActivity shadow = shadowOf(voice);
        assertEquals(VoiceActivity.RESULT_VOICE, shadow.getResultCode());
        assertEquals("开锁", shadow.getResultIntent().getStringExtra("date"));
        shadowOf(control).receiveResult(toVoice, shadow.getResultCode(), shadow.getResultIntent());
        waitUntil("the unlock", () -> commands().size() == SEEDED + 1);
        assertEquals("OBD-UNLOCK", lastRow().get("commandCode").getAsString());
    }

    @Test
    public void speechWithoutACommandStaysOnTheVoiceScreen() {
        loginAs("13800000001", "123456");
        VoiceActivity voice = start(VoiceActivity.class);
        settle(300);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("今天天气不错"));
        assertFalse(voice.isFinishing());
        assertEquals("没有识别到控车指令，请点击话筒再说一次", text(voice, R.id.tv_voice_hint));
    }

    @Test
    public void voiceStartAndStopFollowTheCarsState() {
        CarControlActivity control = control();
        control.findViewById(R.id.iv_voice).performClick();
        control.findViewById(R.id.iv_voice).performClick();
        Intent toVoice = shadowOf(control).getNextStartedActivity();
        shadowOf(control).receiveResult(toVoice, VoiceActivity.RESULT_VOICE, new Intent().putExtra("date", "熄火"));
        assertEquals("您的车辆正处于熄火状态", lastToast());
        shadowOf(control).receiveResult(toVoice, VoiceActivity.RESULT_VOICE, new Intent().putExtra("date", "帮我启动"));
        waitUntil("the start", () -> commands().size() == SEEDED + 1);
        assertEquals("OBD-START-CAR", lastRow().get("commandCode").getAsString());
    }
}
