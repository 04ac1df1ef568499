/*
 * Lets the asker send a reply about one question. The question's id and title arrive as route
 * parameters: initView shows the title and wires the back and send buttons. On send, onClick trims
 * the input, rejects empty text with a toast, and otherwise calls createReply. createReply posts
 * the question id, the stored userId and the text, and closes the page only when the server
 * reports status 0.
 */
package com.galravio.module_net_ask_politics.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_net_ask_politics.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 提问人回复单位的回复：显示问题标题，输入回复内容后发送
 */
@Route(path = "/module_net_ask_politics/WriteBackActivity")
public class WriteBackActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private final String TAG = "WriteBackActivity";

    /**
     * These are ARouter route parameters. title is shown above the input, and politicsId is sent
     * with the reply.
     */
    @Autowired(name = "politicsId")
    String politicsId;
    @Autowired(name = "title")
    String title;

    private EditText writeBackContent;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_write_back;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.base_top_title)).setText("回复");
        ((TextView) findViewById(R.id.write_back_title)).setText(title);
        writeBackContent = findViewById(R.id.write_back_content);
        findViewById(R.id.base_top_back).setOnClickListener(this);
        findViewById(R.id.write_back_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_top_back) {
            finish();
        } else if (view.getId() == R.id.write_back_send) {
            String content = writeBackContent.getText().toString().trim();
            // Trimming comes first, so input of only spaces, for example "   ", becomes "" and
            // gets the toast instead of a request.
            if (content.isEmpty()) {
                ToastUtils.show("不能发送空评论", Gravity.CENTER);
            } else {
                createReply(content);
            }
        }
    }

    private void createReply(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("politicsId", politicsId);
        // When no userId is stored, an empty string is sent.
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        map.put("politicsReplyContent", content);
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_CREATEREPLY, map, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.e(TAG, "回复  成功---------->" + response);
                JSONObject object = JSON.parseObject(response);
                // fastjson's getString turns a numeric status into text as well, so both 0 and "0"
                // count as success.
                if ("0".equals(object.getString("status"))) {
                    ToastUtils.show("回复成功", Gravity.CENTER);
                    // The page closes only on success. On a server error the desc is shown and the
                    // typed text stays for another try.
                    finish();
                } else {
                    ToastUtils.show(object.getString("desc"), Gravity.CENTER);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure is only logged: no toast is shown and the page stays open.
                Log.e(TAG, "回复  失败---------->" + e.getMessage());
            }
        });
    }
}
