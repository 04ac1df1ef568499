// Stand-in for the speech engine SDK (com.baidu.tts.client.SpeechError): an error passed to onError.
package com.baidu.tts.client;

/** An engine error: a code and a description. */
public class SpeechError {

    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "(" + code + ")" + description;
    }
}
