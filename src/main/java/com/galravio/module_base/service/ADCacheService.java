/*
 * Caches advertising media on local storage as a JobIntentService. When
 * AppResource.AppOther.Function_AD is on, the first work item sets isWork and schedules cacheAD
 * once on a new single-thread executor. cacheAD posts to Api.Advert and, on status 0, clears
 * ADCacheTable and hands each ad to BaseApp.imgDownLoadThreadPool. cacheADData picks the
 * low-resolution path if present, names the file by the MD5 of its stem plus its extension, and
 * either reuses an existing file or downloads and renames one; insertDB then records the ad with
 * the current BaseApp.baseUrl. When the flag is off, every row and every file in FilePath.ADCache
 * is removed.
 */
package com.galravio.module_base.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileUtils;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.AdvertDataBean;
import com.galravio.module_base.Bean.litePalTable.ADCacheTable;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnDownloadListener;
import com.galravio.module_base.net.OnNetListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

public class ADCacheService extends JobIntentService {

    /**
     * Fixed job id used for every enqueue of this service.
     */
    private static int JOB_ID = 100;

    /**
     * Instance flag set by the first work item while ads are enabled; later items on the same
     * instance that find it set schedule nothing.
     */
    private boolean isWork = false;

    /**
     * onHandleWork never reads the intent's contents, so any intent triggers the same work.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, ADCacheService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (AppResource.AppOther.Function_AD) {
            if (!isWork) {
                isWork = true;
                Log.d("ReportAtLeisureService", Thread.currentThread().getId() + "");
                Log.d("ReportAtLeisureService", "开始工作了");
                // A delay of 0 ms runs cacheAD at once on the executor's own thread, so
                // onHandleWork returns without waiting for the network call.
                ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
                executorService.schedule(new cacheAD(), 0, TimeUnit.MILLISECONDS);
            }
        } else {
            /*关闭广告时，删除所有缓存数据*/
            LitePal.deleteAll(ADCacheTable.class, "id > 0");
            // Clears the directory's contents; cacheADData recreates the directory if it is
            // missing.
            FileUtils.deleteAllInDir(FilePath.ADCache);
        }
    }

    class cacheAD implements Runnable {

        @Override
        public void run() {
            Log.d("ADCacheService", "获取广告数据 接口 --> " + Api.Advert);
            try {
                Log.d("BaseApp", "获取广告数据 baseUrl --> " + BaseApp.baseUrl);
                // Posts with no body. This catch covers only exceptions thrown while issuing the
                // request, while the callback has its own catch for parsing errors.
                OkhttpUtils.getInstener().doPostJson(Api.Advert, null, new OnNetListener() {
                    @Override
                    public void OnSuccess(String response) {
                        Log.d("ADCacheService", "获取广告数据 成功 --> " + response);
                        try {
                            /*解析广告数据*/
                            AdvertDataBean advertDataBean = JSON.parseObject(response, AdvertDataBean.class);
                            // Only status 0 replaces the cache; any other status leaves the
                            // existing rows as they are.
                            if (advertDataBean.getStatus() == 0) {
                                /*每次数据更新，都清空原数据，按需下载*/
                                LitePal.deleteAll(ADCacheTable.class, "id > 0");
                                List<AdvertDataBean.DataBean> dataList = advertDataBean.getData();
                                Log.d("cacheAD", "广告数据缓存 广告列表长度 -> " + dataList.size());
                                for (int i = 0; i < dataList.size(); i++) {
                                    // The index is copied into an effectively final local so the
                                    // anonymous Runnable can capture it. Each ad is then cached
                                    // independently on the shared pool, in no fixed order.
                                    int finalI = i;
                                    Runnable cacheTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            cacheADData(dataList.get(finalI));
                                        }
                                    };
                                    BaseApp.imgDownLoadThreadPool.execute(cacheTask);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("ADCacheService", "获取广告数据 异常 --> " + e, e);
                        }
                    }

                    @Override
                    public void OnFailed(Exception e) {
                    }
                });
            } catch (Exception e) {
                Log.e("ADCacheService", "获取广告数据 异常 --> " + e, e);
            }
        }
    }

    private void cacheADData(final AdvertDataBean.DataBean dataBean) {
        Log.d("ADCacheService", "广告数据缓存 开始执行下载任务 任务ID --> " + dataBean.getWebAdvertId());
        /*判断文件类型*/
        final String fileFinalUrl;
        // getWebAdvertLowPath() must be non-null here. An empty string means there is no
        // low-resolution file, so the full path is used.
        if (dataBean.getWebAdvertLowPath().length() > 0) {
            fileFinalUrl = dataBean.getWebAdvertLowPath();
        } else {
            fileFinalUrl = dataBean.getWebAdvertPath();
        }
        /*分别获取文件ID和后缀名*/
        String[] urlList = fileFinalUrl.split("/");
        String fileName = urlList[urlList.length - 1];
        // For example, a URL ending in /img/banner.v2.jpg gives the segment banner.v2.jpg, which
        // splits into banner, v2 and jpg. The stem is then v2 and the extension .jpg, because only
        // the last two dot parts are used; banner.jpg would give the stem banner.
        String[] fileNameList = fileName.split("\\.");
        // A name without a dot is the stem alone and gets no extension.
        final String fileNameStem = fileNameList.length > 1 ? fileNameList[fileNameList.length - 2] : fileName;
        String fileNameEnd = fileNameList.length > 1 ? "." + fileNameList[fileNameList.length - 1] : "";
        /*创建缓存文件夹*/
        File file = new File(FilePath.ADCache);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Hashing the stem gives the same name for the same source on every run, so a later run
        // finds the file and skips the download. Two URLs with the same stem and extension share
        // one cached file.
        final String fileFinalName = EncryptUtils.encryptMD5ToString(fileNameStem) + fileNameEnd;
        // FilePath.ADCache is joined directly to the name, so it has to end with a separator.
        File downloadFile = new File(FilePath.ADCache + fileFinalName);
        // The existence check uses the hashed name, but the download below is saved under the
        // plain stem and only renamed to the hashed name in onDownloadSuccess.
        if (downloadFile.exists()) {
            /*如果缓存文件夹内已有同名文件。则不再执行下载直接写入数据库*/
            insertDB(dataBean, fileFinalUrl, fileFinalName);
        } else {
            /*如果缓存文件夹内没有已有同名文件。则执行下载*/
            OkhttpUtils.getInstener().downloadInCT(fileFinalUrl, FilePath.ADCache, fileNameStem, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    Log.d("ADCacheService", "广告数据缓存 下载任务执行完毕 任务ID --> " + dataBean.getWebAdvertId());
                    // Only a successful rename adds a row. On failure the downloaded file is
                    // deleted, so nothing stays under the plain stem name.
                    if (rename(file, fileFinalName, dataBean.getWebAdvertId())) {
                        Log.d("ADCacheService", "广告数据缓存 任务重命名完毕 任务ID --> " + dataBean.getWebAdvertId());
                        insertDB(dataBean, fileFinalUrl, fileFinalName);
                    } else {
                        Log.e("ADCacheService", "广告数据缓存 任务重命名失败 任务ID --> " + dataBean.getWebAdvertId());
                        /**
                         * 此处不再做过多处理
                         * 如未能成功下载ID为XX的文件，本地数据库将不会存在该任务
                         */
                        FileUtils.delete(file);
                    }
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // A failed download writes no row and leaves the ad uncached until the service
                    // runs again.
                    Log.e("ADCacheService", "广告数据缓存 任务重命名失败 任务ID --> " + dataBean.getWebAdvertId() + "\n异常原因 --> " + e);
                }
            });
        }
    }

    /**
     * @function 重命名文件
     */
    private boolean rename(File file, String newFileName, String webAdvertId) {
        // Checks run in order: null file, missing file, then blank target name. Each one logs and
        // returns false.
        if (file == null) {
            Log.e("ADCacheService", "广告数据缓存 任务重命名失败 任务ID --> " + webAdvertId + "\nfile == null");
            return false;
        }
        if (!file.exists()) {
            Log.e("ADCacheService", "广告数据缓存 任务重命名失败 任务ID --> " + webAdvertId + "\n!file.exists()");
            return false;
        }
        if (isSpace(newFileName)) {
            Log.e("ADCacheService", "广告数据缓存 任务重命名失败 任务ID --> " + webAdvertId + "\nisSpace");
            return false;
        }
        // A file that already has the target name counts as success without touching the disk.
        if (newFileName.equals(file.getName())) {
            return true;
        }
        File newFile = new File(file.getParent() + File.separator + newFileName);
        // An existing target is only logged and renameTo is still attempted. The result is true
        // only when the target was free and the rename succeeded.
        boolean targetFree = !newFile.exists();
        if (!targetFree) {
            Log.e("ADCacheService", "广告数据缓存 任务重命名失败 任务ID --> " + webAdvertId + "\n newFile.exists()");
        }
        boolean renamed = file.renameTo(newFile);
        if (!renamed) {
            Log.e("ADCacheService", "广告数据缓存 任务重命名失败 任务ID --> " + webAdvertId + "\n !file.renameTo(newFile)");
        }
        return targetFree && renamed;
    }

    /**
     * Returns true for null, empty or all-whitespace input; for example, two spaces give true and
     * " a" gives false.
     */
    private boolean isSpace(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @function 资源下载完毕后写入数据库
     */
    private void insertDB(final AdvertDataBean.DataBean dataBean, String fileFinalUrl, String fileFinalName) {
        ADCacheTable adCacheTable = new ADCacheTable();
        adCacheTable.setWebAdvertId(dataBean.getWebAdvertId());
        adCacheTable.setWebAdvertArea(dataBean.getWebAdvertArea());
        adCacheTable.setWebAdvertType(dataBean.getWebAdvertType());
        adCacheTable.setWebAdType(dataBean.getWebAdType());
        // Stores the URL that was actually downloaded, which may be the low-resolution one rather
        // than getWebAdvertPath().
        adCacheTable.setWebAdvertPath(fileFinalUrl);
        adCacheTable.setWebAdvertLinkurl(dataBean.getWebAdvertLinkurl());
        adCacheTable.setWebAdvertDuration(dataBean.getWebAdvertDuration());
        /*下载文件名*/
        adCacheTable.setAdCachename(fileFinalName);
        /*记录下载的服务器*/
        adCacheTable.setBaseUrl(BaseApp.baseUrl);
        // A null modify time is saved as an empty string, so rows written here never hold null in
        // that column.
        if (dataBean.getWebAdvertModifytime() == null) {
            adCacheTable.setWebAdvertModifytime("");
        } else {
            adCacheTable.setWebAdvertModifytime(dataBean.getWebAdvertModifytime());
        }
        // save() reports failure through its boolean result, which is only logged here.
        if (adCacheTable.save()) {
            Log.d("ADCacheService", "广告数据缓存 任务保存完毕 任务ID --> " + dataBean.getWebAdvertId());
        } else {
            Log.e("ADCacheService", "广告数据缓存 任务保存失败 任务ID --> " + dataBean.getWebAdvertId());
        }
    }

    /**
     * @function 当广告数据更改时
     */
    private void upADData(ADCacheTable adCacheTable, final AdvertDataBean.DataBean dataBean) {
        // Deletes every row for this ad's area that was cached from the current baseUrl, then
        // removes the old file named by adCacheTable. It then queues a fresh cacheADData on the
        // shared pool. The area is turned into a string for the query argument.
        int deletedRows = LitePal.deleteAll(ADCacheTable.class, "webAdvertArea = ? and baseUrl = ?",
                "" + dataBean.getWebAdvertArea(), BaseApp.baseUrl);
        Log.d("cacheAD", "广告数据缓存 当前下载类型 -> " + dataBean.getWebAdvertArea() + " 已有缓存数据,且数据有更新,删除原有数据 执行结果 -> " + deletedRows);
        Log.d("cacheAD", "广告数据缓存 原文件地址 -> " + FilePath.ADCache + adCacheTable.getAdCachename());
        FileUtils.delete(FilePath.ADCache + adCacheTable.getAdCachename());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                cacheADData(dataBean);
            }
        };
        BaseApp.imgDownLoadThreadPool.execute(r);
    }
}
