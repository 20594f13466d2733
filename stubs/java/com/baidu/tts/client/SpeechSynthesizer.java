// Stand-in for Baidu's speech synthesis SDK (com.baidu.tts.client, not served): one shared
// synthesizer that speaks through android.speech.tts.TextToSpeech. Parameters, app id and keys
// are kept but not used; no licence is checked.
package com.baidu.tts.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId, apiKey, secretKey;
    private TextToSpeech tts;
    private int nextUtterance;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public void initTts(TtsMode mode) {
        release();
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                if (listener != null) listener.onSpeechFinish(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                if (listener != null) listener.onError(utteranceId, new SpeechError());
            }
        });
    }

    public void speak(String text) {
        if (tts == null) return;
        String utteranceId = String.valueOf(nextUtterance++);
        if (listener != null) listener.onSpeechStart(utteranceId);
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    public void stop() {
        if (tts != null) tts.stop();
    }

    public void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }
}
