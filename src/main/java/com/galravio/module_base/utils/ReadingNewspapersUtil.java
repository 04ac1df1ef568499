/*
 * Reads news text aloud with the platform TextToSpeech engine, which is held in static fields
 * shared by all callers. getInstance must run before startSpeak, because getInstance creates the
 * engine with the application context. Chinese is set as the language once initialization
 * succeeds. startSpeak works as a toggle: a call while the isSpeaking flag is set stops playback,
 * and otherwise it starts reading. stop clears the flag unconditionally.
 */
package com.galravio.module_base.utils;

import android.speech.tts.TextToSpeech;

import com.galravio.module_base.MyApp.BaseApp;

import java.util.Locale;

/**
 * 朗读新闻utils
 */
public class ReadingNewspapersUtil {
    private static volatile ReadingNewspapersUtil readingNewspapersUtil;
    private static TextToSpeech textToSpeech;
    /**
     * Holds the toggle state set by startSpeak, not the engine's own state. It is not reset when
     * speech ends by itself, so the next startSpeak call takes the stop branch.
     */
    private static boolean isSpeaking = false;

    private ReadingNewspapersUtil() {
    }

    public static ReadingNewspapersUtil getInstance() {
        if (readingNewspapersUtil == null) {
            synchronized (ReadingNewspapersUtil.class) {
                if (readingNewspapersUtil == null) {
                    readingNewspapersUtil = new ReadingNewspapersUtil();
                }
            }
        }
        if (textToSpeech == null) {
            // onInit runs later. The language is set only after the engine reports SUCCESS, and
            // any other status leaves the engine's default language with no message.
            textToSpeech = new TextToSpeech(BaseApp.mContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result = textToSpeech.setLanguage(Locale.CHINA);
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            ToastUtils.show("数据丢失或不支持");
                        }
                    }
                }
            });
        }

        return readingNewspapersUtil;
    }

    /**
     * 开始朗读/暂停朗读
     */
    public static void startSpeak(String data) {
        // data must not be null: on the start branch, length() is called on it before any other
        // check.
        if (isSpeaking) {
            textToSpeech.stop();
            // 不管是否正在朗读TTS都被打断
            isSpeaking = false;
        } else {
            if (data.length() > 0) {
                if (data.length() > 0) {
                    // Speech starts only if the engine exists and is idle. QUEUE_FLUSH discards
                    // anything queued before it.
                    if (textToSpeech != null && !textToSpeech.isSpeaking()) {
                        textToSpeech.setPitch(0.5f);// 音调
                        textToSpeech.setSpeechRate(1.5f);// 语速
                        textToSpeech.speak(data, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            } else {
                ToastUtils.show("正在获取新闻数据,请稍后...");
            }
            // Set even when data is empty or the engine was busy and nothing was spoken, so the
            // next call always takes the stop branch.
            isSpeaking = true;
        }
    }

    /**
     * 停止朗读
     */
    public static void stop() {
        // The null check lets stop be called before getInstance has created the engine.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        isSpeaking = false;
    }
}
