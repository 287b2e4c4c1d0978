/*
 * Listens for one spoken sentence and turns it into a car-control command for the activity that
 * opened it. On create it starts loading the user's keywords and starts listening, asking for the
 * microphone permission first if needed. The recognizer's final alternatives go to onRecognized,
 * which tries findCommand on each: a sentence with a known command word is returned as it is, and
 * a sentence with only a user keyword is mapped to that keyword's command word. The first match is
 * set as the result and the activity closes; otherwise a hint asks the user to tap the mic again.
 */
package com.welleto.activity.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.bean.KeywordsBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音控车：识别一句话，找出其中的控车指令，以结果码 RESULT_VOICE 和 extra "date" 交回 CarControlActivity。
 * 话里有指令词时原话交回；只含用户在 KeywordsActivity 设的关键字时交回该关键字对应的指令词。
 */
public class VoiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 与 CarControlActivity 的 DESCRODE_OK1 一致
     */
    public static final int RESULT_VOICE = 20171027;
    /**
     * Key of the result extra that holds the command text.
     */
    public static final String EXTRA_DATE = "date";
    /**
     * Request code that ties the permission answer in onRequestPermissionsResult to this request.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;

    /**
     * CarControlActivity 认得的指令词
     */
    private static final String[] COMMANDS = {"启动", "熄火", "找车", "开锁", "上锁", "后备箱", "降窗", "升窗"};

    /**
     * 关键字类型对应的指令词，类型与 KeywordsActivity 相同：1 开锁 2 上锁 3 升窗 4 降窗 5 找车 6 后备厢 7 启动 8 熄火
     */
    private static final String[] TYPE_COMMANDS = {null, "开锁", "上锁", "升窗", "降窗", "找车", "后备箱", "启动", "熄火"};

    private TextView tv_voice_hint;
    private TextView tv_voice_text;
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Stays empty until the keyword response arrives; until then findCommand matches only
     * COMMANDS.
     */
    private List<KeywordsBean.ObjBean> mKeywords = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        setTitle("语音控车");
        tv_voice_hint = (TextView) findViewById(R.id.tv_voice_hint);
        tv_voice_text = (TextView) findViewById(R.id.tv_voice_text);
        findViewById(R.id.iv_voice_mic).setOnClickListener(this);

        // Listening can start before the keywords have loaded, so an early sentence may miss a
        // user keyword.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizer.setRecognitionListener(mRecognitionListener);
        HttpApi.getInstance().InquiryWholdLanguageKeywords(mHttpResultCallBack);

        // With the permission already granted, listening starts at once; otherwise
        // onRequestPermissionsResult starts it after the user allows it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startListening();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer; it is not used after this.
        mSpeechRecognizer.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_voice_mic) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startListening();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // An empty grantResults array means the request was cancelled, so it is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startListening();
            } else {
                tv_voice_hint.setText("请授予录音权限后点击话筒");
            }
        }
    }

    private void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // Up to five alternatives come back, and onRecognized tries them in order.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        // Cancels any session still running, so a second tap on the mic starts again instead of
        // overlapping.
        mSpeechRecognizer.cancel();
        mSpeechRecognizer.startListening(intent);
        tv_voice_hint.setText("请说出控车指令");
    }

    /**
     * 在识别出的话里找指令：先找指令词，再找用户关键字；都没有返回 null
     */
    private String findCommand(String text) {
        // Returns the whole sentence, not just the command word. Example: "帮我开锁" is returned
        // unchanged, and the caller finds "开锁" in it.
        for (String command : COMMANDS) {
            if (text.contains(command)) {
                return text;
            }
        }
        for (KeywordsBean.ObjBean bean : mKeywords) {
            int type;
            try {
                // A keyword with a type that is not a number is skipped rather than stopping the
                // search.
                type = Integer.parseInt(bean.getType());
            } catch (NumberFormatException e) {
                continue;
            }
            // Types outside 1 to 8 are skipped, so the null at index 0 is never returned.
            if (type < 1 || type >= TYPE_COMMANDS.length || TextUtils.isEmpty(bean.getKeywords())) {
                continue;
            }
            // One type can hold several keywords joined by "-". Example: type 1 with "芝麻-开门" and
            // the sentence "芝麻开门吧" gives "开锁". Blank pieces are skipped, since an empty piece
            // would match any sentence.
            for (String keyword : bean.getKeywords().split("-")) {
                if (!TextUtils.isEmpty(keyword.trim()) && text.contains(keyword.trim())) {
                    return TYPE_COMMANDS[type];
                }
            }
        }
        return null;
    }

    private void onRecognized(List<String> texts) {
        if (texts == null || texts.isEmpty()) {
            tv_voice_hint.setText("没有听清，请点击话筒再说一次");
            return;
        }
        // The first alternative that contains a command wins, even when an earlier one had none.
        for (String text : texts) {
            String command = findCommand(text);
            if (command != null) {
                setResult(RESULT_VOICE, new Intent().putExtra(EXTRA_DATE, command));
                finish();
                return;
            }
        }
        // When nothing matches, the most likely alternative is shown so the user sees what was
        // heard.
        tv_voice_text.setText(texts.get(0));
        tv_voice_hint.setText("没有识别到控车指令，请点击话筒再说一次");
    }

    private RecognitionListener mRecognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            tv_voice_hint.setText("正在聆听…");
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            tv_voice_hint.setText("正在识别…");
        }

        @Override
        public void onError(int error) {
            switch (error) {
                // No match and silence mean the same thing to the user, so they get one message.
                case SpeechRecognizer.ERROR_NO_MATCH:
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    tv_voice_hint.setText("没有听清，请点击话筒再说一次");
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    tv_voice_hint.setText("请授予录音权限后点击话筒");
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    tv_voice_hint.setText("网络不佳，请点击话筒重试");
                    break;
                default:
                    tv_voice_hint.setText("语音识别暂不可用，请点击话筒重试");
                    break;
            }
        }

        @Override
        public void onResults(Bundle results) {
            // The result list may be null; onRecognized handles that like an empty list.
            onRecognized(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            List<String> texts = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (texts != null && !texts.isEmpty()) {
                // Partial results only update the text shown; commands are looked for only in
                // final results.
                tv_voice_text.setText(texts.get(0));
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // A failed keyword request sends no message, so mKeywords stays as it was.
            if (tag == HttpApi.INQUIRY_WHOLD_LANGUAGE_KEYWORDS && checkResult(tag, result)) {
                mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, KeywordsBean.ObjBean.class)).sendToTarget();
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.INQUIRY_WHOLD_LANGUAGE_KEYWORDS) {
            mKeywords.clear();
            // Replaces the list instead of adding to it, so a second response does not duplicate
            // keywords.
            mKeywords.addAll((List<KeywordsBean.ObjBean>) msg.obj);
        }
    }
}
