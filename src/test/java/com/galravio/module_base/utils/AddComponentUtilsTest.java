package com.galravio.module_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBean;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddComponentUtilsTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void columnTreeFromTheServerBecomesAdapterRows() {
        // 与 ComponentViewFragment 相同：栏目 "1" 的子栏目 → getDataList → scriptsList2ColumnChildBean
        final List<ColumnChildBean> rows = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", "1");
        map.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                ColumnBean columnBean = GsonUtils.getInstance().json2Bean(json, ColumnBean.class);
                List<ColumnChildBean> dataList = AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren());
                rows.addAll(AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList));
            }

            @Override
            public void OnFailed(Exception e) {
                throw new AssertionError(e);
            }
        });
        TestSupport.await(() -> !rows.isEmpty());

        List<Integer> styles = new ArrayList<>();
        for (ColumnChildBean row : rows) {
            styles.add(row.getColumnStyle());
        }
        // 64 焦点图, 16 快捷入口, 4 热点专题 原样；256 本地新闻 拆成头部(100)+每条一行；
        // 128 推广, 4096 精选视频 原样；1 最新资讯 拆成头部+每条一行
        assertEquals(Arrays.asList(64, 16, 4, 100, 256, 256, 256, 128, 4096, 100,
                1, 1, 1, 1, 1, 1, 1, 1, 1, 1), styles);
        assertEquals("本地新闻", rows.get(3).getColumnName());
        assertEquals("最新资讯", rows.get(9).getColumnName());
        assertEquals(5, rows.get(0).getScripts().size());
        assertEquals(1, rows.get(4).getScripts().size());
        assertNotEquals(rows.get(10).getScripts().get(0).getReleaseSourceId(), rows.get(11).getScripts().get(0).getReleaseSourceId());
    }
}
