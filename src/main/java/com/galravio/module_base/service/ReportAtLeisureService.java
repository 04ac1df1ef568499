package com.galravio.module_base.service;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportAtLeisureService extends JobIntentService {

    private ScheduledExecutorService executorService;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d("ReportAtLeisureService", Thread.currentThread().getId() + "");
        Log.d("ReportAtLeisureService", "开始工作了");
        // Runs every 1000 ms, starting at once. One executor per service instance, shut down in
        // onDestroy.
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor();
            executorService.scheduleAtFixedRate(new upBrowseNum(), 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    /**
     * Counts the runs of this instance's executor.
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
