// Stand-in for the iFlytek SDK's SpeechSynthesizer: a silent engine that plays a text at the "speed" parameter's rate on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    static final int NO_UTILITY = 10001, EMPTY_TEXT = 10002, DESTROYED = 10003;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, String> params = new HashMap<>();
    final Runnable tick = this::tick;
    SynthesizerListener listener;
    String text;
    int pos;
    boolean paused, destroyed;

    /** onInit(0) on the main looper when SpeechUtility exists, else onInit(10001). */
    public static SpeechSynthesizer createSynthesizer(Context c, InitListener l) {
        int code = SpeechUtility.getUtility() == null ? NO_UTILITY : 0;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onInit(code));
        return new SpeechSynthesizer();
    }

    /** key "params" with null value clears all; null value removes key. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) params.clear();
        else if (value == null) params.remove(key);
        else params.put(key, value);
        return true;
    }

    public int startSpeaking(String t, SynthesizerListener l) {
        int code = destroyed ? DESTROYED : SpeechUtility.getUtility() == null ? NO_UTILITY : t == null || t.isEmpty() ? EMPTY_TEXT : 0;
        onMain(() -> {
            handler.removeCallbacks(tick);
            text = null;
            paused = false;
            if (code != 0) {
                if (l != null) l.onCompleted(new SpeechError(code, code == EMPTY_TEXT ? "text is empty" : "engine not available"));
            } else {
                listener = l;
                text = t;
                pos = -1;
                tick();
            }
        });
        return code;
    }

    /** Per character: onSpeakProgress; first step buffers the whole text; finish → onCompleted(null). */
    void tick() {
        SynthesizerListener l = listener;
        if (text == null || paused) return;
        int n = text.length();
        if (pos < 0) {
            if (l != null) { l.onBufferProgress(100, 0, n, null); l.onSpeakBegin(); }
            pos = 0;
        }
        // No sound is made here; each tick only steps one character on, unlike the iFlytek engine,
        // which synthesizes and plays audio.
        if (pos < n) {
            pos++;
            if (l != null) l.onSpeakProgress(pos * 100 / n, 0, pos);
            handler.postDelayed(tick, charMs());
        } else {
            text = null;
            if (l != null) l.onCompleted(null);
        }
    }

    /**
     * Speed only sets the tick interval: 50 gives 200*50/50 = 200 ms per character, 100 gives 100
     * ms, 0 is clamped to 1 (10000 ms), and a missing or non-numeric value gives 200 ms.
     */
    int charMs() {
        try {
            return 200 * 50 / Math.max(1, Math.min(100, Integer.parseInt(params.get("speed"))));
        } catch (RuntimeException e) {
            return 200;
        }
    }

    public void stopSpeaking() { onMain(() -> { handler.removeCallbacks(tick); text = null; paused = false; }); }

    public void pauseSpeaking() {
        onMain(() -> {
            if (text == null || paused) return;
            paused = true;
            handler.removeCallbacks(tick);
            if (listener != null) listener.onSpeakPaused();
        });
    }

    public void resumeSpeaking() {
        onMain(() -> {
            if (!paused) return;
            paused = false;
            if (listener != null) listener.onSpeakResumed();
            handler.postDelayed(tick, charMs());
        });
    }

    public boolean isSpeaking() { return text != null; }

    public boolean destroy() {
        stopSpeaking();
        destroyed = true;
        return true;
    }

    void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }
}
