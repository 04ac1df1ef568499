// Stand-in for the speech engine SDK (com.baidu.tts.client.SpeechSynthesizerListener): the engine's callbacks.
package com.baidu.tts.client;

/**
 * Callbacks of {@link SpeechSynthesizer}, on the main thread. For each utterance, in order:
 * onSynthesizeStart, onSynthesizeDataArrived, onSynthesizeFinish, onSpeechStart,
 * onSpeechProgressChanged (once per character spoken), onSpeechFinish; or onError.
 */
public interface SpeechSynthesizerListener {

    void onSynthesizeStart(String utteranceId);

    /** @param bytes audio (16 kHz 16-bit mono PCM); progress is the characters synthesized */
    void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress, int engineType);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    /** @param progress characters spoken so far */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError speechError);
}
