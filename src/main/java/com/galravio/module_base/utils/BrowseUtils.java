/*
 * Sends the locally counted view numbers to the server in one JSON POST and clears the local rows
 * once the server answers with status 0. Any other answer, or a failed request, leaves the rows to
 * be sent next time.
 */
package com.galravio.module_base.utils;

import android.util.Log;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 本地浏览量上传：把 BrowseTable 里记录的浏览次数提交给服务器，成功后删除已提交的记录
 */
public class BrowseUtils {
    private static BrowseUtils browseUtils;

    public static synchronized BrowseUtils getInstance() {
        if (browseUtils == null) {
            browseUtils = new BrowseUtils();
        }
        return browseUtils;
    }

    public void upBrowseNum() {
        // The list is read once here and reused in the callback to know which rows to delete.
        final List<BrowseTable> tables = LitePal.findAll(BrowseTable.class);
        if (tables.isEmpty()) {
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (BrowseTable table : tables) {
            Map<String, Object> item = new HashMap<>();
            // The body sent is {list: [{sourceId, num}, ...]}, one entry per stored row.
            item.put("sourceId", table.getNewsId());
            item.put("num", table.getNum());
            list.add(item);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("list", list);
        OkhttpUtils.getInstener().doPostJson(Api.Up_Browse, params, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                try {
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(response);
                    // Gson parses JSON numbers into Double, hence the cast; a missing status
                    // throws and lands in the catch, which keeps the rows.
                    if ((Double) map.get("status") == 0) {
                        for (BrowseTable table : tables) {
                            // Deletion is by newsid, so every row with that id is removed, not
                            // only the one read above.
                            LitePal.deleteAll(BrowseTable.class, "newsid = ?", table.getNewsId());
                        }
                    }
                } catch (Exception e) {
                    Log.d("BrowseUtils", "浏览量上传 异常 --> " + e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("BrowseUtils", "浏览量上传 失败 --> " + e);
            }
        });
    }
}
