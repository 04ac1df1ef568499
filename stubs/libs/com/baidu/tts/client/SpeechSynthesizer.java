// Stand-in for the speech engine SDK (com.baidu.tts.client.SpeechSynthesizer): a speech engine that renders no
// sound and calls the listener as speaking would, written for this project.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in engine. It plays no sound; it "speaks" each text on the main thread's clock, one
 * character per tick, and calls the {@link SpeechSynthesizerListener} in the order a real engine
 * does (see there), utterance after utterance.
 * <ul>
 *   <li>Setup: setContext, setAppId and setApiKey before {@link #initTts}; initTts fails
 *   (returns -1) without them. speak / batchSpeak before initTts return -2.</li>
 *   <li>A tick lasts 400 ms minus 20 ms per step of PARAM_SPEED ("0".."15", default "5": 300 ms).</li>
 *   <li>Text must be 1 to 1024 bytes in GBK: speak returns -3 otherwise; inside a
 *   batch such an utterance gets onError when its turn comes, and the batch goes on.</li>
 *   <li>pause / resume hold and continue the current utterance; stop drops everything queued, with
 *   no more callbacks; release also forgets the setup.</li>
 * </ul>
 */
public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    private static final int ERROR_NOT_READY = -1;
    private static final int ERROR_NOT_INITIALIZED = -2;
    private static final int ERROR_TEXT = -3;

    private static final String TAG = "SpeechSynthesizer";
    private static final int MAX_TEXT_BYTES = 1024;
    private static final int ENGINE_TYPE = 1;
    /** 10 ms of 16 kHz 16-bit mono audio per character. */
    private static final int PCM_BYTES_PER_CHAR = 320;

    private static SpeechSynthesizer sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final ArrayDeque<SpeechSynthesizeBag> queue = new ArrayDeque<>();

    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private TtsMode mode;

    private SpeechSynthesizeBag current;
    private int spoken;
    private boolean paused;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    private SpeechSynthesizer() {
    }

    // ------------------------------------------------------------------ setup

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        return apiKey == null || apiKey.isEmpty() || secretKey == null || secretKey.isEmpty() ? ERROR_NOT_READY : 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int initTts(TtsMode ttsMode) {
        if (context == null || appId == null || appId.isEmpty() || apiKey == null || apiKey.isEmpty()) {
            LoggerProxy.d(TAG, "initTts: context, appId and apiKey are needed");
            return ERROR_NOT_READY;
        }
        mode = ttsMode;
        LoggerProxy.d(TAG, "initTts " + ttsMode + " params " + params);
        return 0;
    }

    // ------------------------------------------------------------------ speaking

    /** Speaks {@code text} after what is queued, as utterance "0". */
    public int speak(String text) {
        if (mode == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (!isValidText(text)) {
            return ERROR_TEXT;
        }
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(text);
        bag.setUtteranceId("0");
        enqueue(Collections.singletonList(bag));
        return 0;
    }

    /** Speaks the texts in order, after what is queued. */
    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        if (mode == null) {
            return ERROR_NOT_INITIALIZED;
        }
        if (bags == null || bags.isEmpty()) {
            return ERROR_TEXT;
        }
        enqueue(bags);
        return 0;
    }

    public int pause() {
        if (running && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            LoggerProxy.d(TAG, "pause" + (current != null ? " " + current.getUtteranceId() + " at " + spoken : ""));
        }
        return 0;
    }

    public int resume() {
        if (paused) {
            paused = false;
            LoggerProxy.d(TAG, "resume");
            if (current != null) {
                handler.postDelayed(tick, tickMillis());
            } else {
                next();
            }
        }
        return 0;
    }

    public int stop() {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        current = null;
        spoken = 0;
        paused = false;
        running = false;
        return 0;
    }

    public int release() {
        stop();
        listener = null;
        context = null;
        mode = null;
        params.clear();
        return 0;
    }

    private static boolean isValidText(String text) {
        return text != null && !text.isEmpty() && text.getBytes(Charset.forName("GBK")).length <= MAX_TEXT_BYTES;
    }

    private void enqueue(List<SpeechSynthesizeBag> bags) {
        queue.addAll(bags);
        if (!running) {
            running = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }
    }

    private long tickMillis() {
        int speed = 5;
        try {
            String value = params.get(PARAM_SPEED);
            if (value != null) {
                speed = Math.max(0, Math.min(15, Integer.parseInt(value.trim())));
            }
        } catch (NumberFormatException ignored) {
            // keep the default speed
        }
        return 400 - 20L * speed;
    }

    /** Starts the next utterance: synthesizes it at once, then speaks it tick by tick. */
    private void next() {
        if (paused) {
            return;
        }
        while (true) {
            SpeechSynthesizeBag bag = queue.poll();
            if (bag == null) {
                current = null;
                running = false;
                return;
            }
            String id = bag.getUtteranceId();
            if (!isValidText(bag.getText())) {
                if (listener != null) {
                    listener.onError(id, new SpeechError(ERROR_TEXT, "text is empty or longer than " + MAX_TEXT_BYTES + " bytes"));
                }
                if (!running) {
                    return;
                }
                continue;
            }
            current = bag;
            spoken = 0;
            int length = bag.getText().length();
            LoggerProxy.d(TAG, "speak " + id + ": " + bag.getText());
            if (listener != null) {
                listener.onSynthesizeStart(id);
                listener.onSynthesizeDataArrived(id, new byte[length * PCM_BYTES_PER_CHAR], length, ENGINE_TYPE);
                listener.onSynthesizeFinish(id);
                listener.onSpeechStart(id);
            }
            if (current == bag && !paused) {
                handler.postDelayed(tick, tickMillis());
            }
            return;
        }
    }

    private void onTick() {
        SpeechSynthesizeBag bag = current;
        if (bag == null || paused) {
            return;
        }
        spoken++;
        String id = bag.getUtteranceId();
        if (listener != null) {
            listener.onSpeechProgressChanged(id, spoken);
        }
        if (current != bag) {
            return;
        }
        if (spoken < bag.getText().length()) {
            handler.postDelayed(tick, tickMillis());
            return;
        }
        current = null;
        if (listener != null) {
            listener.onSpeechFinish(id);
        }
        if (running && current == null) {
            next();
        }
    }
}
