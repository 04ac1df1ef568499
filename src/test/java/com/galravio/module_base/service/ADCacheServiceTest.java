package com.galravio.module_base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.litePalTable.ADCacheTable;
import com.galravio.module_base.MyApp.BaseApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ADCacheServiceTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void storesTheServersAdsAsRowsAndFiles() {
        Application app = ApplicationProvider.getApplicationContext();
        // Both storage permissions are granted first, so the service sees them as held when it
        // writes the cached files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setupService creates the service, and onHandleWork is then called directly on this
        // thread with an empty Intent.
        Robolectric.setupService(ADCacheService.class).onHandleWork(new Intent());

        // Waits until exactly four rows exist, the count these assertions expect from the store's
        // default adverts.
        TestSupport.await(() -> LitePal.findAll(ADCacheTable.class).size() == 4);
        List<ADCacheTable> rows = LitePal.findAll(ADCacheTable.class);
        for (ADCacheTable row : rows) {
            // Every row must record the server base URL it was fetched from, and its cached file
            // must be non-empty.
            assertEquals(BaseApp.baseUrl, row.getBaseUrl());
            File file = new File(FilePath.ADCache + row.getAdCachename());
            assertTrue(file.getPath(), file.length() > 0);
        }
        // Exactly one cached row belongs to advert area 24.
        assertEquals(1, LitePal.where("webAdvertArea = ?", "24").find(ADCacheTable.class).size());
    }

    @Test
    public void anAdFileWithoutExtensionIsCachedToo() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Map<String, Object>> adverts = TestSupport.server().store().adverts;
        // Copies the first advert so the store's own entry stays unchanged, then gives the copy a
        // new id and a path.
        Map<String, Object> ad = new HashMap<>(adverts.get(0));
        ad.put("webAdvertId", "AD5");
        // The upload is named "ad5" with no extension and holds three bytes; putUpload returns a
        // path that is appended to the base URL.
        ad.put("webAdvertLowPath", BaseApp.baseUrl + TestSupport.server().store().files.putUpload("ad", "ad5", new byte[]{1, 2, 3}, "image/png"));
        adverts.add(ad);
        try {
            Robolectric.setupService(ADCacheService.class).onHandleWork(new Intent());
            TestSupport.await(() -> LitePal.where("webAdvertId = ?", "AD5").find(ADCacheTable.class).size() == 1);
            ADCacheTable row = LitePal.where("webAdvertId = ?", "AD5").find(ADCacheTable.class).get(0);
            // A cached file length of 3 means the three uploaded bytes were written unchanged.
            assertEquals(3, new File(FilePath.ADCache + row.getAdCachename()).length());
        } finally {
            // The server and its store last for the whole JVM, so the extra advert is removed even
            // if an assertion fails.
            adverts.remove(ad);
        }
    }
}
