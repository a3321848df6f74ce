// Stand-in for the Baidu TTS SDK's SpeechSynthesizer: a silent engine that plays utterances at a fixed rate on the main looper.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.answer.auth.AuthInfo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * No audio is produced, and the values stored through setParam (speaker, volume, model files, mix
 * mode) are never read, so none of them changes what the listener receives, whereas the SDK
 * applies them to its voice output.
 */
public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    static final int CHAR_MS = 200, PCM_PER_CHAR = 16000 * 2 * CHAR_MS / 1000;
    static SpeechSynthesizer instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, String> params = new HashMap<>();
    final ArrayDeque<String[]> queue = new ArrayDeque<>();
    final Runnable tick = this::tick;
    Context context;
    SpeechSynthesizerListener listener;
    String appId, apiKey, secretKey, englishText, englishSpeech;
    TtsMode mode;
    boolean released, paused;
    String[] current;
    int pos, next;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context c) { context = c; }
    public void setSpeechSynthesizerListener(SpeechSynthesizerListener l) { listener = l; }
    public int setParam(String k, String v) { params.put(k, v); return 0; }
    public int setAppId(String id) { appId = id; return 0; }
    public int setApiKey(String key, String secret) { apiKey = key; secretKey = secret; return 0; }

    /**
     * The mode is ignored and any non-empty appId, key and secret pass; no licence or server check
     * is made, unlike the SDK.
     */
    public AuthInfo auth(TtsMode m) { return new AuthInfo(full(appId) && full(apiKey) && full(secretKey)); }

    public int initTts(TtsMode m) {
        if (released || context == null || !auth(m).isSuccess()) return -1;
        mode = m;
        return 0;
    }

    /**
     * Only stores the two paths; no model file is opened or checked.
     */
    public int loadEnglishModel(String text, String speech) {
        englishText = text;
        englishSpeech = speech;
        return mode == null ? -1 : 0;
    }

    /** Queues text; errors (released, not initialised, empty text) reach onError on the main looper. */
    public int speak(String text) {
        String id = String.valueOf(next++);
        int code = released ? -3 : mode == null ? -1 : !full(text) ? -2 : 0;
        if (code != 0) {
            String d = code == -3 ? "engine released" : code == -1 ? "engine not initialised" : "text is empty";
            handler.post(() -> { if (listener != null) listener.onError(id, new SpeechError(code, d)); });
            return code;
        }
        onMain(() -> {
            queue.add(new String[]{id, text});
            if (current == null && !paused) tick();
        });
        return 0;
    }

    /** One step per CHAR_MS: synthesis + start, one progress per character, then finish. */
    void tick() {
        SpeechSynthesizerListener l = listener;
        if (paused || released || (current == null && (current = queue.poll()) == null)) return;
        String id = current[0], text = current[1];
        if (l == null) { current = null; queue.clear(); return; }
        if (pos == 0) {
            l.onSynthesizeStart(id);
            // Each character yields one zero-filled buffer of PCM_PER_CHAR bytes (16000 × 2 × 200
            // / 1000 = 3200), never real speech samples.
            for (int i = 1; i <= text.length(); i++) l.onSynthesizeDataArrived(id, new byte[PCM_PER_CHAR], i);
            l.onSynthesizeFinish(id);
            l.onSpeechStart(id);
        }
        if (pos < text.length()) {
            l.onSpeechProgressChanged(id, ++pos);
            handler.postDelayed(tick, CHAR_MS);
        } else {
            current = null;
            pos = 0;
            l.onSpeechFinish(id);
            handler.post(tick);
        }
    }

    public int stop() {
        onMain(() -> { handler.removeCallbacks(tick); queue.clear(); current = null; pos = 0; paused = false; });
        return 0;
    }

    public int pause() {
        onMain(() -> { paused = true; handler.removeCallbacks(tick); });
        return 0;
    }

    public int resume() {
        onMain(() -> { if (paused) { paused = false; handler.postDelayed(tick, CHAR_MS); } });
        return 0;
    }

    public int release() {
        stop();
        released = true;
        mode = null;
        synchronized (SpeechSynthesizer.class) { if (instance == this) instance = null; }
        return 0;
    }

    void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }

    static boolean full(String s) { return s != null && !s.isEmpty(); }
}
