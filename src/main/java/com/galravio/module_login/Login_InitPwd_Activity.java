/*
 * Sets a user's initial password. Two input fields feed text watchers that switch the commit
 * button's look and its click listener on or off. Tapping commit checks the password against the
 * shared pattern and checks that both entries match, then posts the stored userId and the password
 * as JSON. A reply with status 0 shows a success toast and closes the screen; any other status
 * shows the server's desc text. Back closes the screen without sending anything.
 */
package com.galravio.module_login;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RegexUtils;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path without a
 * direct class reference.
 */
@Route(path = "/module_login/Login_InitPwd_Activity")
public class Login_InitPwd_Activity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView loginInitPwd_back;
    private EditText loginInitPwd_pwd_input;
    private EditText loginInitPwd_confirmPwd_input;
    private TextView loginInitPwd_commit;

    @Override
    protected int getLayoutId() {
        // Sets the dark status bar theme as a side effect before returning the layout resource.
        setDarkStatusBarTheme(true);
        return R.layout.activity_login_init_pwd;
    }

    @Override
    protected void initView() {
        loginInitPwd_back = findViewById(R.id.loginInitPwd_back);
        loginInitPwd_back.setOnClickListener(this);
        loginInitPwd_pwd_input = findViewById(R.id.loginInitPwd_pwd_input);
        loginInitPwd_confirmPwd_input = findViewById(R.id.loginInitPwd_confirmPwd_input);
        loginInitPwd_commit = findViewById(R.id.loginInitPwd_commit);
        loginInitPwd_commit.setOnClickListener(this);
        // Watchers are attached only after both fields are looked up, because each watcher reads
        // the other field.
        addTextChangedListener();
    }

    /**
     * 监听EditText的改变情况
     */
    private void addTextChangedListener(){
        // Each watcher rechecks both fields on every edit, because a change in either field can
        // flip the commit state. In this one, the edited password must be at least 6 characters,
        // untrimmed, and the trimmed confirm field must be non-empty. For example, "abc12" keeps
        // commit off, while "abc123" with a confirm of "x" turns it on.
        loginInitPwd_pwd_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 密码长度不少于6且确认密码不为空时 按钮可以点击
                if (s.toString().length() >= 6) {
                    if (loginInitPwd_confirmPwd_input.getText().toString().trim().length() > 0) {
                        changeButStatus(loginInitPwd_commit, true);
                    } else {
                        changeButStatus(loginInitPwd_commit, false);
                    }
                } else {
                    changeButStatus(loginInitPwd_commit, false);
                }
            }
        });

        // Here the confirm text must be non-empty and the trimmed password field must be
        // non-empty; this watcher does not apply the 6-character threshold, so the resulting state
        // depends on which field was edited last.
        loginInitPwd_confirmPwd_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 现在判断长度是否为0 如果不为0 按钮可以点击
                if (s.toString().length() > 0) {
                    if (loginInitPwd_pwd_input.getText().toString().trim().length() > 0) {
                        changeButStatus(loginInitPwd_commit, true);
                    } else {
                        changeButStatus(loginInitPwd_commit, false);
                    }
                } else {
                    changeButStatus(loginInitPwd_commit, false);
                }
            }
        });
    }

    /**
     * 根据条件动态更改按钮背景样式
     * @param button  所要操作的按钮实例
     * @param isDefault  是否满足动态化配置条件<true为否满足条件，false为不满足条件>
     */
    private void changeButStatus(TextView button, boolean isDefault) {
        // Enabling works by swapping the background and attaching or removing the commit click
        // listener, not by setEnabled. The listener is always set on the commit field, whichever
        // button is passed in. Text stays white in both states.
        if (isDefault) {
            button.setBackgroundResource(AppResource.AppDrawable.app_login_button_default_bg_canClick);  // 按钮修改为可点击样式
            button.setTextColor(getResources().getColor(R.color.white));  // 按钮文字修改为白色
            loginInitPwd_commit.setOnClickListener(this);
        } else {
            button.setBackgroundResource(AppResource.AppDrawable.app_login_button_default_bg_canNotClick);  // 按钮修改为不可点击样式
            button.setTextColor(getResources().getColor(R.color.white));  // 按钮文字修改为白色
            loginInitPwd_commit.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        // The two ids are checked independently, and a view can match at most one of them.
        if (view.getId() == R.id.loginInitPwd_back) {
            finish();
        }

        if (view.getId() == R.id.loginInitPwd_commit) {
            commitPwd();
        }
    }

    /**
     * 提交变更密码
     */
    private void commitPwd() {
        // 判断密码格式是否正确
        boolean isPwdRight = RegexUtils.isMatch(AppResource.AppOther.passWord_Type, loginInitPwd_pwd_input.getText().toString().trim());
        // The format is checked before the two entries are compared, so a badly formed password
        // reports only the format error. The trimmed value is the one compared and sent, so
        // leading and trailing spaces are ignored.
        if (isPwdRight) {
            // 判断两次输入是否一致
            if (loginInitPwd_pwd_input.getText().toString().trim().equals(loginInitPwd_confirmPwd_input.getText().toString().trim())) {
                Map<String, Object> pwdMap = new HashMap<>();
                // The userId is read from the shared user preferences, with an empty string when
                // the key is absent.
                pwdMap.put("userId", BaseApp.userSP.getString("userId", ""));
                pwdMap.put("password", loginInitPwd_pwd_input.getText().toString().trim());
                Log.d("Login_InitPwd_Activity", "初始化密码 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
                Log.d("Login_InitPwd_Activity", "初始化密码 接口 Api.Login_InitPassWord --> " + Api.Login_InitPassWord);
                OkhttpUtils.getInstener().doPostJson(Api.Login_InitPassWord, pwdMap, new OnNetListener() {
                    @Override
                    public void OnSuccess(String resBody) {
                        Log.d("Login_InitPwd_Activity", "初始化密码 成功 --> " + resBody);
                        // The response body is parsed into a map whose status and desc fields
                        // decide the outcome below.
                        Map<String, Object> resMap = GsonUtils.getInstance().fromJson(resBody);

                        // The numeric status is unboxed as a double, so a status of 0 parses as
                        // 0.0 and counts as success.
                        if ((double) resMap.get("status") == 0) {
                            Toast.makeText(Login_InitPwd_Activity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(Login_InitPwd_Activity.this, (String) resMap.get("desc"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void OnFailed(Exception error) {
                        // A network failure is only logged; no toast is shown and the screen stays
                        // open, so the user can tap commit again.
                        Log.d("Login_InitPwd_Activity", "初始化密码 失败 --> " + error);
                    }
                });
            } else {
                Toast.makeText(this, "两次输入不一致", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
        }
    }
}
