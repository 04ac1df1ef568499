/*
 * Binds a phone number to an account that signed in through QQ or WeChat but has none, then logs
 * that account in. The get-code button is handed to an SmsCodeUtils helper in initView. That same
 * helper sends the code request, validates phone and code before submit, and is cancelled in
 * onDestroy. On a status 0 reply, the returned user data is passed to LoginUtils. If the user
 * status is 0, the password-setup route also opens, and the screen closes.
 */
package com.galravio.module_login;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.SmsCodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 三方登录(微信 WCheat、QQ)的账号没有手机号时，绑定手机号后登录
 */
@Route(path = "/module_login/Login_BindPhoneActivity")
public class Login_BindPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {

    //三方登录返回的用户信息(openid 等)
    @Autowired
    public Map<String, String> map;

    /**
     * Only the exact string "QQ" selects request type "4". Any other value, including null, sends
     * type "1".
     */
    @Autowired
    public String otherLoginType;

    private EditText loginBindPhone_phone_input;
    private EditText loginBindPhone_code_input;

    /**
     * Created in initView, so onClick and onDestroy depend on initView having run first.
     */
    private SmsCodeUtils smsCodeUtils;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_login_bind_phone;
    }

    @Override
    protected void initView() {
        findViewById(R.id.loginBindPhone_back).setOnClickListener(this);
        loginBindPhone_phone_input = findViewById(R.id.loginBindPhone_phone_input);
        loginBindPhone_code_input = findViewById(R.id.loginBindPhone_code_input);
        TextView loginBindPhone_getCode = findViewById(R.id.loginBindPhone_getCode);
        loginBindPhone_getCode.setOnClickListener(this);
        findViewById(R.id.loginBindPhone_commit).setOnClickListener(this);
        smsCodeUtils = new SmsCodeUtils(this, loginBindPhone_getCode);
    }

    @Override
    public void onClick(View view) {
        // The three checks are independent ifs. A view has a single id, so at most one branch runs
        // per click.
        if (view.getId() == R.id.loginBindPhone_back) {
            finish();
        }
        if (view.getId() == R.id.loginBindPhone_getCode) {
            smsCodeUtils.getCode(loginBindPhone_phone_input.getText().toString().trim());
        }
        if (view.getId() == R.id.loginBindPhone_commit) {
            bindingPhone();
        }
    }

    /**
     * 绑定手机号并登录
     */
    private void bindingPhone() {
        String phone = loginBindPhone_phone_input.getText().toString().trim();
        String code = loginBindPhone_code_input.getText().toString().trim();
        // A false result from the helper stops here, before any request is built.
        if (!smsCodeUtils.checkInput(phone, code)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "QQ".equals(otherLoginType) ? "4" : "1");
        // The openId is read from the third-party login map under the lowercase key "openid".
        params.put("openId", map.get("openid"));
        params.put("phone", phone);
        params.put("authCode", code);
        Log.d("Login_BindPhoneActivity", "三方登录绑定手机号 参数 type --> " + params.get("type") + " phone --> " + phone);
        Log.d("Login_BindPhoneActivity", "三方登录绑定手机号 接口 Api.Login_OtherBindingPhone --> " + Api.Login_OtherBindingPhone);
        OkhttpUtils.getInstener().doPostJson(Api.Login_OtherBindingPhone, params, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("Login_BindPhoneActivity", "三方登录绑定手机号 成功 --> " + s);
                UserBean beaen = GsonUtils.getInstance().json2Bean(s, UserBean.class);
                if (beaen.getStatus() == 0) {
                    // The login data is stored before the optional navigation, so the
                    // password-setup screen opens with the user already logged in.
                    LoginUtils.getInstance().loginSuccess(beaen.getData());

                    // A user status of 0 additionally opens the initial-password route. Either
                    // way, this screen finishes on success.
                    if (beaen.getData().getUserStatus() == 0) {
                        ARouter.getInstance().build("/module_login/Login_InitPwd_Activity").navigation();
                    }
                    finish();
                } else {
                    Toast.makeText(Login_BindPhoneActivity.this, beaen.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure is only logged. The user gets no message and the screen stays
                // open.
                Log.d("Login_BindPhoneActivity", "三方登录绑定手机号 失败 --> " + e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the code helper bound to the get-code button before the activity is torn down.
        smsCodeUtils.cancel();
        super.onDestroy();
    }
}
