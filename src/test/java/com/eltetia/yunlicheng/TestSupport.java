package com.eltetia.yunlicheng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * One stand-in server for the whole test JVM, started before any Application, and the app pointed at it
 * through the JVM property that the Application reads as its default server address. Api's URLs are fixed
 * when Api first loads, so the server must not change between tests.
 */
public final class TestSupport {
    private static StandInServer server;

    private TestSupport() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("yunlicheng.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given real time (to see that nothing more arrives). */
    public static void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** State that outlives Robolectric's per-test Application. */
    public static void reset() {
        ARouter.getInstance().destroy();
        ImageLoader.getInstance().destroy();
    }
}
