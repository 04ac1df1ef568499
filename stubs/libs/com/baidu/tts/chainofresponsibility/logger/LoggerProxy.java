// Stand-in for the speech engine SDK (com.baidu.tts.chainofresponsibility.logger.LoggerProxy): its log switch.
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

/** Switches the stand-in engine's log lines (tag "SpeechSynthesizer") on or off; off by default. */
public class LoggerProxy {

    private static volatile boolean sPrintable = false;

    public static void printable(boolean printable) {
        sPrintable = printable;
    }

    /** Logs {@code message} when printing is on. */
    public static void d(String tag, String message) {
        if (sPrintable) {
            Log.d(tag, message);
        }
    }
}
