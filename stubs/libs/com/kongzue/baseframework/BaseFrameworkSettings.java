/* Stand-in for the Kongzue BaseFramework crash hook (not served by any registry): installs an
 * uncaught-exception handler that writes the stack trace to a log file under the app's files
 * dir (files/BugReport/crash_<time>.log), calls OnBugReportListener.onCrash(e, file), and hands
 * the crash on to the previous handler unless onCrash returns true. */
package com.kongzue.baseframework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.kongzue.baseframework.interfaces.OnBugReportListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseFrameworkSettings {

    private static final String TAG = "BaseFramework";

    private BaseFrameworkSettings() {
    }

    /**
     * Installs the crash hook. Calling it again (e.g. a new Application in the same process)
     * replaces the earlier hook instead of stacking on it.
     */
    public static void turnOnReadErrorInfoPermissions(Context context, OnBugReportListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler previous = current instanceof CrashHandler
                ? ((CrashHandler) current).previous : current;
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(app, listener, previous));
    }

    private static final class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Context context;
        private final OnBugReportListener listener;
        final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Context context, OnBugReportListener listener, Thread.UncaughtExceptionHandler previous) {
            this.context = context;
            this.listener = listener;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            boolean handled = false;
            try {
                File logFile = writeLog(thread, throwable);
                Exception e = throwable instanceof Exception
                        ? (Exception) throwable : new Exception(throwable.toString(), throwable);
                if (listener != null) {
                    handled = listener.onCrash(e, logFile);
                }
            } catch (Throwable inHook) {
                Log.e(TAG, "crash hook failed", inHook);
            }
            if (!handled && previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }

        private File writeLog(Thread thread, Throwable throwable) {
            Date now = new Date();
            File dir = new File(context.getFilesDir(), "BugReport");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                Log.e(TAG, "cannot create " + dir);
                return null;
            }
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now);
            File file = new File(dir, "crash_" + stamp + ".log");
            try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
                out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
                out.println("package: " + context.getPackageName());
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    out.println("version: " + info.versionName);
                } catch (Exception ignored) {
                    out.println("version: ?");
                }
                out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", SDK " + Build.VERSION.SDK_INT);
                out.println("thread: " + thread.getName());
                out.println();
                throwable.printStackTrace(out);
            } catch (Exception e) {
                Log.e(TAG, "cannot write " + file, e);
                return null;
            }
            Log.e(TAG, "crash log written to " + file);
            return file;
        }
    }
}
