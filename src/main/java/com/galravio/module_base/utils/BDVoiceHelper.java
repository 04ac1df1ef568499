/*
 * Reads text aloud through the Baidu SpeechSynthesizer, keeping one engine in static fields along
 * with the current text's tag and a playing flag. start compares tags to decide whether to begin
 * anew or replay, and doStart then configures a new engine in online mode and speaks. Text up to
 * 60 characters is spoken whole, while longer text is cut at full stops and commas, with any
 * clause over 30 characters cut into 30-character pieces. The listener callbacks keep isPlaying in
 * step with the speech, pause, resume and stop also set it, and stop releases the engine so the
 * next start builds it again.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.galravio.module_base.Api.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class BDVoiceHelper {

    private static SpeechSynthesizer mSpeechSynthesizer;
    /**
     * The tag of the text last started. start compares against it to tell a new request from a
     * repeat, and it is null until the first start.
     */
    private static String tag;
    /**
     * The listener callbacks and pause, resume and stop all write this flag. A repeat start reads
     * it to decide whether to replay.
     */
    public static boolean isPlaying = false;

    public static void start(Context context, String text, String tag) {
        LoggerProxy.printable(true);
        // A null tag argument throws here. On the first call the stored tag is null, so any tag
        // takes the new-text branch. The same tag while playing does nothing.
        if (!tag.equals(BDVoiceHelper.tag)) {
            // The old speech is stopped and its engine released before the tag switches, so
            // doStart always sets up a freshly obtained instance.
            stop();
            BDVoiceHelper.tag = tag;
            isPlaying = false;
            doStart(context, text);
        } else if (!isPlaying) {
            //之前播放的是同一条，当前未在播放，则重新开始播放。
            stop();
            doStart(context, text);
        }

    }

    private static void doStart(Context context, String text) {
        // The credentials, context, listener and speech parameters are all applied before initTts,
        // and speaking comes only after that.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setAppId(AppConstant.BaiduVoice_AppId);
        mSpeechSynthesizer.setApiKey(AppConstant.BaiduVoice_AppKey, AppConstant.BaiduVoice_AppSecret);
        mSpeechSynthesizer.setContext(context);

        mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {

            @Override
            public void onSynthesizeStart(String utteranceId) {
                Log.d("BDVoiceHelper", "onSynthesizeStart --> " + utteranceId);
            }

            @Override
            public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress, int engineType) {
                Log.d("BDVoiceHelper", "onSynthesizeDataArrived --> " + utteranceId);
            }

            @Override
            public void onSynthesizeFinish(String utteranceId) {
                Log.d("BDVoiceHelper", "onSynthesizeFinish --> " + utteranceId);
            }

            @Override
            public void onSpeechStart(String utteranceId) {
                // Finish and error both clear this flag, so starting the same tag after the speech
                // ends plays it again from the beginning.
                isPlaying = true;
                Log.d("BDVoiceHelper", "onSpeechStart --> " + utteranceId);
            }

            @Override
            public void onSpeechProgressChanged(String utteranceId, int progress) {
                Log.d("BDVoiceHelper", "onSpeechProgressChanged --> " + utteranceId);
            }

            @Override
            public void onSpeechFinish(String utteranceId) {
                isPlaying = false;
                Log.d("BDVoiceHelper", "onSpeechFinish --> " + utteranceId);
            }

            @Override
            public void onError(String utteranceId, SpeechError speechError) {
                isPlaying = false;
                Log.d("BDVoiceHelper", "onError --> " + utteranceId + "\nSpeechError " + speechError);
            }
        });


// 设置发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
// 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "6");
// 设置合成的语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "6");
// 设置合成的语调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "4");

// 初始化tts
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);

        // 长文本按句号、逗号拆分，超过30字的片段再按30字切分后批量播放
        if (text.length() > 60) {
            List<SpeechSynthesizeBag> list = new ArrayList<SpeechSynthesizeBag>();
            int textPos = 0;
            // Utterance ids in the comma and full-stop paths are numbered from 0 in the order the
            // pieces are queued.
            int count = 0;
            // String.split drops trailing empty strings, so the array is empty only when the text
            // consists solely of full stops. Empty clauses between adjacent commas are still
            // queued as they are.
            String[] sentences = text.split("。");
            if (sentences.length > 0) {
                for (int i = 0; i < sentences.length; i++) {
                    String[] clauses = sentences[i].split("，");
                    if (clauses.length > 0) {
                        for (int j = 0; j < clauses.length; j++) {
                            // A 70-character clause gives k=0 for characters 0 to 30 and k=1 for
                            // 30 to 60. At k=2 the end of 90 is at least 70, so substring(60)
                            // gives the last 10 characters and the pieces are 30, 30 and 10. A
                            // clause of exactly 30 characters goes whole through the else branch.
                            if (clauses[j].length() > 30){
                                for (int k = 0; k < clauses[j].length(); k++) {
                                    int pieceEnd = (k + 1) * 30;
                                    try {
                                        String piece = "";
                                        if (pieceEnd < clauses[j].length()){
                                            piece = clauses[j].substring(k * 30, pieceEnd);
                                        }else {
                                            piece = clauses[j].substring(k * 30);
                                            // Setting k to the length ends the loop right after
                                            // the final piece is added.
                                            k = clauses[j].length();
                                        }

                                        list.add(getSpeechSynthesizeBag(piece, count + ""));
                                        count++;
                                    }catch (Exception e){

                                    }
                                }
                            }else {
                                list.add(getSpeechSynthesizeBag(clauses[j], count + ""));
                                count++;
                            }
                        }
                    } else {
                        list.add(getSpeechSynthesizeBag(sentences[i], count + ""));
                        count++;
                    }
                }
            } else {
                String[] clauses = text.split("，");
                if (clauses.length > 0) {
                    for (int j = 0; j < clauses.length; j++) {
                        if (clauses[j].length() > 30){
                            for (int k = 0; k < clauses[j].length(); k++) {
                                int pieceEnd = (k + 1) * 30;
                                try{
                                    String piece = "";
                                    if (pieceEnd < clauses[j].length()){
                                        piece = clauses[j].substring(k * 30, pieceEnd);
                                    }else {
                                        piece = clauses[j].substring(k * 30);
                                        k = clauses[j].length();
                                    }

                                    list.add(getSpeechSynthesizeBag(piece, count + ""));
                                    count++;
                                }catch (Exception e){

                                }
                            }
                        }else {
                            list.add(getSpeechSynthesizeBag(clauses[j], count + ""));
                            count++;
                        }
                    }
                } else {
                    for (; textPos < text.length(); textPos++) {
                        int pieceEnd = (textPos + 1) * 30;
                        try {
                            String piece = "";
                            if (pieceEnd < text.length()) {
                                piece = text.substring(textPos * 30, pieceEnd);
                            } else {
                                piece = text.substring(textPos * 30);
                                textPos = text.length();
                            }
                            // This path uses textPos as the id instead of count. For the final
                            // piece textPos has just been set to the text length, so that piece's
                            // id is the length.
                            list.add(getSpeechSynthesizeBag(piece, textPos + ""));
                        }catch (Exception e){

                        }
                    }
                }
            }
            // All pieces are handed over at once, in order, for the engine to queue.
            mSpeechSynthesizer.batchSpeak(list);
        } else {
            // Text of 60 characters or fewer is spoken as one utterance, even when it is longer
            // than 30.
            mSpeechSynthesizer.speak(text);
        }
    }

    /**
     * The id set here is the utteranceId that the listener callbacks receive and log.
     */
    private static SpeechSynthesizeBag getSpeechSynthesizeBag(String text, String id) {
        SpeechSynthesizeBag synthesizeBag = new SpeechSynthesizeBag();
        synthesizeBag.setText(text);
        synthesizeBag.setUtteranceId(id);
        return synthesizeBag;
    }

    /**
     * Pausing clears isPlaying. A later start with the same tag therefore stops and replays from
     * the beginning instead of resuming.
     */
    public static void pause() {
        if (mSpeechSynthesizer != null) {
            isPlaying = false;
            mSpeechSynthesizer.pause();
        }
    }

    public static void resume() {
        if (mSpeechSynthesizer != null) {
            isPlaying = true;
            mSpeechSynthesizer.resume();
        }
    }

    /**
     * The engine is released and nulled, so pause, resume and stop do nothing until the next
     * start. The tag is kept, so restarting the same text takes the replay branch.
     */
    public static void stop() {
        if (mSpeechSynthesizer != null) {
            isPlaying = false;
            mSpeechSynthesizer.stop();
            release();
        }
    }


    /**
     * Nulling the reference is what lets the other methods detect that no engine exists.
     */
    public static void release() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
    }
}
