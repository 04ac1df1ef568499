// Stand-in for the speech engine SDK (com.baidu.tts.client.TtsMode): where synthesis runs.
package com.baidu.tts.client;

/** Synthesis mode; the stand-in engine synthesizes locally whatever the mode. */
public enum TtsMode {
    ONLINE
}
