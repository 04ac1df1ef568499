// Stand-in for the speech engine SDK (com.baidu.tts.client.SpeechSynthesizeBag): one utterance of a batch.
package com.baidu.tts.client;

/** One text to speak in a batch, with the id its callbacks carry. */
public class SpeechSynthesizeBag {

    private String text;
    private String utteranceId;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }

    public String getUtteranceId() {
        return utteranceId;
    }
}
