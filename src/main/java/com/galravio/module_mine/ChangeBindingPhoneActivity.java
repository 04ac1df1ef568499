/*
 * Changes the user's phone number. A code is sent to the newly entered number, and on submit the
 * stored userId, the new phone and the code are posted together. A status 0 reply hands the
 * returned user data to UserStatusUtils.loginIn, shows a confirmation and closes the screen. Any
 * other status shows the server's desc. The SmsCodeUtils helper built in initView handles both the
 * code request and the input check.
 */
package com.galravio.module_mine;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.SmsCodeUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换绑定的手机号：新手机号收到的验证码通过后，保存新的用户信息
 */
@Route(path = "/module_mine/ChangeBindingPhoneActivity")
public class ChangeBindingPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText changeBindingPhone_phone_input;
    private EditText changeBindingPhone_code_input;

    private SmsCodeUtils smsCodeUtils;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_change_binding_phone;
    }

    @Override
    protected void initView() {
        findViewById(R.id.changeBindingPhone_back).setOnClickListener(this);
        changeBindingPhone_phone_input = findViewById(R.id.changeBindingPhone_phone_input);
        changeBindingPhone_code_input = findViewById(R.id.changeBindingPhone_code_input);
        TextView changeBindingPhone_getCode = findViewById(R.id.changeBindingPhone_getCode);
        changeBindingPhone_getCode.setOnClickListener(this);
        findViewById(R.id.changeBindingPhone_commit).setOnClickListener(this);
        smsCodeUtils = new SmsCodeUtils(this, changeBindingPhone_getCode);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.changeBindingPhone_back) {
            finish();
        }
        if (view.getId() == R.id.changeBindingPhone_getCode) {
            smsCodeUtils.getCode(changeBindingPhone_phone_input.getText().toString().trim());
        }
        if (view.getId() == R.id.changeBindingPhone_commit) {
            changePhone();
        }
    }

    /**
     * Validates first, then posts. Nothing is sent if the helper rejects the phone or code.
     */
    private void changePhone() {
        String phone = changeBindingPhone_phone_input.getText().toString().trim();
        String code = changeBindingPhone_code_input.getText().toString().trim();
        if (!smsCodeUtils.checkInput(phone, code)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Falls back to an empty userId when none is stored, and the request is still sent.
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        map.put("phone", phone);
        map.put("authCode", code);
        Log.d("ChangeBindingPhoneActiv", "更换手机号 参数 phone --> " + phone);
        Log.d("ChangeBindingPhoneActiv", "更换手机号 接口 Api.USER_CHANGE --> " + Api.USER_CHANGE);
        OkhttpUtils.getInstener().doPostJson(Api.USER_CHANGE, map, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("ChangeBindingPhoneActiv", "更换手机号 成功 --> " + s);
                UserBean bean = GsonUtils.getInstance().json2Bean(s, UserBean.class);
                if (bean.getStatus() == 0) {
                    // On success the new user data goes through UserStatusUtils.loginIn, whereas
                    // the third-party bind screen uses LoginUtils.loginSuccess.
                    UserStatusUtils.getInstance().loginIn(bean.getData());
                    Toast.makeText(ChangeBindingPhoneActivity.this, "更换成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ChangeBindingPhoneActivity.this, bean.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure is only logged, and the screen stays open.
                Log.d("ChangeBindingPhoneActiv", "更换手机号 失败 --> " + e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the code helper before the base class teardown.
        smsCodeUtils.cancel();
        super.onDestroy();
    }
}
