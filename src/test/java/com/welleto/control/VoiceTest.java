/*
 * Covers the voice-keyword editor and voice commands. The keyword tests show, add and delete
 * keyword rows (the rlt_, et_ and img_ ids), save with bt_bc and check the backend's voiceKeywords
 * records, which join the keywords with a dash after each. The voice tests drive VoiceActivity
 * through Robolectric's shadow speech recognizer. They hand its result to CarControlActivity with
 * receiveResult and then expect the matching command in the backend. lockKeywords logs in and
 * switches the editor from the unlock command's keywords to the lock command's before a test
 * starts.
 */
package com.welleto.control;

import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice keywords (KeywordsActivity) and voice control (VoiceActivity back to CarControlActivity). */
public class VoiceTest extends ControlCase {

    private static boolean shown(KeywordsActivity keywords, int id) {
        // A row counts as shown only when VISIBLE; both INVISIBLE and GONE count as hidden.
        return keywords.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void keywordsShowTheStoredOnesAndSaveChanges() {
        CarControlActivity control = control();
        click(control, R.id.tv_kongzhi);
        KeywordsActivity keywords = (KeywordsActivity) next(control);
        // The stored keywords must fill the fields before any edit.
        waitUntil("the keywords", () -> "芝麻开门".equals(text(keywords, R.id.et_3)));
        assertEquals("开门", text(keywords, R.id.et_2));
        assertFalse(shown(keywords, R.id.rlt_4));
        type(keywords, R.id.et_3, "开车门");
        // img_0 adds a row; here it reveals the fourth row, which was hidden until now.
        click(keywords, R.id.img_0);
        type(keywords, R.id.et_4, "解锁车门");
        click(keywords, R.id.bt_bc);
        waitUntil("the save", () -> "保存成功".equals(lastToast()));
        // The saved value lists the filled fields in order, each followed by a dash.
        assertEquals("开门-开车门-解锁车门-", backend.find("voiceKeywords", "id", "1").get("keywords").getAsString());

        // A new screen loads from the backend, so seeing the edits there proves they were stored.
        KeywordsActivity again = start(KeywordsActivity.class);
        waitUntil("the saved keywords", () -> "解锁车门".equals(text(again, R.id.et_4)));
        assertEquals("开车门", text(again, R.id.et_3));
    }

    /** The keywords screen, switched from the unlock command's keywords to the lock command. */
    private KeywordsActivity lockKeywords() {
        loginAs("13800000001", "123456");
        KeywordsActivity keywords = start(KeywordsActivity.class);
        // The unlock keywords must appear first, so the switch to the lock command happens after
        // the first load.
        waitUntil("the keywords", () -> "开门".equals(text(keywords, R.id.et_2)));
        click(keywords, R.id.but_ss);
        return keywords;
    }

    @Test
    public void anotherCommandStartsEmptyAndDeletedRowsAreNotSaved() {
        KeywordsActivity keywords = lockKeywords();
        // The unlock keyword row being hidden shows that the lock command's empty set has loaded.
        waitUntil("the lock's keywords", () -> !shown(keywords, R.id.rlt_2));
        assertEquals("", text(keywords, R.id.et_2));
        click(keywords, R.id.img_0);
        type(keywords, R.id.et_2, "锁门");
        click(keywords, R.id.img_0);
        type(keywords, R.id.et_3, "关好车");
        // Deleting the first new row drops its keyword, so only the second one is saved.
        click(keywords, R.id.img_2);
        click(keywords, R.id.bt_bc);
        waitUntil("the save", () -> "保存成功".equals(lastToast()));
        JsonObject lock = backend.find("voiceKeywords", "type", "2");
        assertEquals("关好车-", lock.get("keywords").getAsString());
        // The unlock command's keywords stay as seeded.
        assertEquals("开门-芝麻开门-", backend.find("voiceKeywords", "type", "1").get("keywords").getAsString());
    }

    @Test
    public void onceAllRowsAreShownAddReopensADeletedOneThenShowsTheLimit() {
        KeywordsActivity keywords = lockKeywords();
        waitUntil("the lock's keywords", () -> !shown(keywords, R.id.rlt_2));
        // Five adds show every row. The last row is then deleted, one add brings it back, and one
        // more add gives the limit toast.
        for (int i = 0; i < 5; i++) {
            click(keywords, R.id.img_0);
        }
        click(keywords, R.id.img_6);
        click(keywords, R.id.img_0);
        assertTrue(shown(keywords, R.id.rlt_6));
        click(keywords, R.id.img_0);
        assertEquals("设置已达上限", lastToast());
    }

    private static Bundle heard(String... texts) {
        Bundle results = new Bundle();
        // The texts go under RESULTS_RECOGNITION, the key a recognizer's onResults bundle carries
        // them in.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return results;
    }

    @Test
    public void aSpokenKeywordRunsItsCommand() {
        CarControlActivity control = control();
        click(control, R.id.iv_voice);
        // Peeking leaves the intent in the started list, and this copy is kept to hand back with
        // receiveResult.
        Intent toVoice = shadowOf(control).peekNextStartedActivity();
        VoiceActivity voice = (VoiceActivity) next(control);
        // spoken until the keywords have loaded
        waitUntil("the command", () -> {
            // The latest recognizer is fetched again on each poll and given a result list whose
            // second entry is a stored keyword.
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("嗯", "芝麻开门"));
            return voice.isFinishing();
        });
        ShadowActivity shadow = shadowOf(voice);
        assertEquals(VoiceActivity.RESULT_VOICE, shadow.getResultCode());
        // The extra named "date" carries the name of the recognized command.
        assertEquals("开锁", shadow.getResultIntent().getStringExtra("date"));
        // Robolectric does not deliver the result by itself, so it is handed to the control screen
        // as an activity result.
        shadowOf(control).receiveResult(toVoice, shadow.getResultCode(), shadow.getResultIntent());
        waitUntil("the unlock", () -> commands().size() == SEEDED + 1);
        assertEquals("OBD-UNLOCK", lastRow().get("commandCode").getAsString());
    }

    @Test
    public void voiceStartAndStopFollowTheCarsState() {
        CarControlActivity control = control();
        click(control, R.id.iv_voice);
        click(control, R.id.iv_voice);
        Intent toVoice = shadowOf(control).getNextStartedActivity();
        // This result is built by hand instead of coming from VoiceActivity; a stop command while
        // the car is off gives only a toast.
        shadowOf(control).receiveResult(toVoice, VoiceActivity.RESULT_VOICE, new Intent().putExtra("date", "熄火"));
        assertEquals("您的车辆正处于熄火状态", lastToast());
        // A phrase that is not a bare command name still leads to OBD-START-CAR, as the assertion
        // below shows.
        shadowOf(control).receiveResult(toVoice, VoiceActivity.RESULT_VOICE, new Intent().putExtra("date", "帮我启动"));
        waitUntil("the start", () -> commands().size() == SEEDED + 1);
        assertEquals("OBD-START-CAR", lastRow().get("commandCode").getAsString());
    }
}
