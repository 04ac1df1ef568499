package com.eltetia.yunlicheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as the README says: the stand-in server, the real Application, then MainActivity,
 * and prints the visible texts of the window (and of any dialog over it), in order. Not part of the test run:
 * mvn -B -ntp test -Dtest=ShowScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void show() throws InterruptedException {
        MainActivity main = MainActivityTest.start(started, false);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        System.out.println("==== 屏幕 ====");
        for (String text : MainActivityTest.texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("==== 对话框 ====");
                for (String text : MainActivityTest.texts(dialog.getWindow().getDecorView())) {
                    System.out.println(text);
                }
            }
        }
    }
}
