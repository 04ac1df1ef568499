package com.galravio.module_base.service;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportAtLeisureService extends JobIntentService {

    /** One reporter for the process: later work items find it running and start no other. */
    private static ScheduledExecutorService executorService;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d("ReportAtLeisureService", Thread.currentThread().getId() + "");
        Log.d("ReportAtLeisureService", "开始工作了");
        // Runs every 1000 ms, starting at once, for the life of the process.
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor();
            executorService.scheduleAtFixedRate(new upBrowseNum(), 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Counts the runs of the reporter.
     */
    private int num = 0;

    class upBrowseNum implements Runnable {
        @Override
        public void run() {
            num += 1;
            Log.d("ReportAtLeisureService", "第 " + num + " 次调用了上报浏览量方法");
        }
    }
}
