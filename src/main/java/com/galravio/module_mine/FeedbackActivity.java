/*
 * Accepts feedback text and confirms it only on the device. A non-blank entry shows a thank-you
 * toast and closes the screen, and nothing is sent anywhere.
 */
package com.galravio.module_mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galravio.module_base.base.BaseAppCompatActivity;

/**
 * 意见反馈(没有反馈接口，只在本页面确认)
 */
public class FeedbackActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView feedback_back;
    private EditText feedback_content;
    private TextView feedback_commit;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        feedback_back = findViewById(R.id.feedback_back);
        feedback_content = findViewById(R.id.feedback_content);
        feedback_commit = findViewById(R.id.feedback_commit);

        feedback_back.setOnClickListener(this);
        feedback_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_back) {
            finish();
        }
        if (v.getId() == R.id.feedback_commit) {
            // The text is trimmed first, so input made only of spaces is treated as empty.
            if (feedback_content.getText().toString().trim().length() == 0) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
