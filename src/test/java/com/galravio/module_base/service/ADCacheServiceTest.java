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
import java.util.List;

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
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupService(ADCacheService.class).onHandleWork(new Intent());

        TestSupport.await(() -> LitePal.findAll(ADCacheTable.class).size() == 4);
        List<ADCacheTable> rows = LitePal.findAll(ADCacheTable.class);
        for (ADCacheTable row : rows) {
            assertEquals(BaseApp.baseUrl, row.getBaseUrl());
            File file = new File(FilePath.ADCache + row.getAdCachename());
            assertTrue(file.getPath(), file.length() > 0);
        }
        assertEquals(1, LitePal.where("webAdvertArea = ?", "24").find(ADCacheTable.class).size());
    }
}
