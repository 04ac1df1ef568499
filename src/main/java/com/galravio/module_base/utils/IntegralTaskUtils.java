/*
 * Reports a finished task to the points endpoint for the user stored in BaseApp.userSP, then may
 * show the server's message. Nothing is sent without a saved userId, and failures are only logged.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 积分任务工具类：完成任务(阅读、分享、发布、评论)后向服务器提交，换取积分
 */
public class IntegralTaskUtils {
    private static final String TAG = "IntegralTaskUtils";

    /**
     * 提交积分任务(未登录时不提交)
     *
     * @param context  上下文(显示提示用)
     * @param taskId   任务ID(IntegralTask.task_id)
     * @param sourceId 文稿ID(没有时为 "")
     * @param title    文稿标题
     * @param moduleId 任务模块("2"阅读 "3"分享 "4"发布 "5"评论)
     * @param isShow   成功后是否提示
     * @param url      附加参数 url(没有时为 "")
     * @param img      附加参数 img(没有时为 "")
     */
    public static void add(final Context context, String taskId, String sourceId, String title, String moduleId,
                           final boolean isShow, String url, String img) {
        String userId = BaseApp.userSP.getString("userId", "");
        // An empty or absent userId means no signed-in user, so the call returns without making a
        // request.
        if (userId.length() == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("taskId", taskId);
        params.put("sourceId", sourceId);
        params.put("title", title);
        params.put("moduleId", moduleId);
        // url and img are added only when non-empty, so the server never receives empty strings
        // for them.
        if (url != null && url.length() > 0) {
            params.put("url", url);
        }
        if (img != null && img.length() > 0) {
            params.put("img", img);
        }
        Log.d(TAG, "积分任务 参数 --> " + params);
        Log.d(TAG, "积分任务 接口 Api.Integral_Add --> " + Api.Integral_Add);
        // doPostJson serializes params with Gson into the JSON body.
        OkhttpUtils.getInstener().doPostJson(Api.Integral_Add, params, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d(TAG, "积分任务 成功 --> " + result);
                try {
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                    // The listener runs on the main thread, so a Toast can be shown here; status
                    // is a Double because Gson parses numbers that way, and a missing status falls
                    // into the catch.
                    if ((Double) map.get("status") == 0 && isShow && context != null) {
                        Object desc = map.get("desc");
                        // The server's desc is shown when present; otherwise a fixed text is
                        // shown.
                        Toast.makeText(context, desc == null ? "积分任务已完成" : String.valueOf(desc), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "积分任务 解析异常 --> " + e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d(TAG, "积分任务 失败 --> " + e);
            }
        });
    }
}
