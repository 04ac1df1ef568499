/*
 * Resets a password with an SMS code, in one of two modes. From the login page, any phone number
 * may be entered. With type 1, the screen becomes a change-password form: the phone is prefilled
 * from the stored "userPhone" and locked. On submit, the code is checked first, then the password
 * format, then the confirmation. Only after all three pass are phone, code and new password
 * posted, and the reply is read as a generic map. The shared SmsCodeUtils helper is created in
 * initView and cancelled in onDestroy.
 */
package com.galravio.module_login;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RegexUtils;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.SmsCodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码(登录页面)，type 1 修改密码(绑定设置，已登录，使用本人手机号)
 */
@Route(path = "/module_login/Login_Forget_Pwd_Activity")
public class Login_Forget_Pwd_Activity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * An int that stays 0 when no value is supplied. Only the value 1 changes the title, the phone
     * field and the success text.
     */
    @Autowired
    public int type;

    private EditText loginForgetPwd_phone_input;
    private TextView loginForgetPwd_getCode;
    private EditText loginForgetPwd_code_input;
    private EditText loginForgetPwd_pwd_input;
    private EditText loginForgetPwd_confirmPwd_input;

    private SmsCodeUtils smsCodeUtils;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_login_forget_pwd;
    }

    @Override
    protected void initView() {
        findViewById(R.id.loginForgetPwd_back).setOnClickListener(this);
        loginForgetPwd_phone_input = findViewById(R.id.loginForgetPwd_phone_input);
        loginForgetPwd_getCode = findViewById(R.id.loginForgetPwd_getCode);
        loginForgetPwd_getCode.setOnClickListener(this);
        loginForgetPwd_code_input = findViewById(R.id.loginForgetPwd_code_input);
        loginForgetPwd_pwd_input = findViewById(R.id.loginForgetPwd_pwd_input);
        loginForgetPwd_confirmPwd_input = findViewById(R.id.loginForgetPwd_confirmPwd_input);
        findViewById(R.id.loginForgetPwd_commit).setOnClickListener(this);
        smsCodeUtils = new SmsCodeUtils(this, loginForgetPwd_getCode);
        // In type 1, the phone field is filled from userSP, or left empty if nothing is stored. It
        // is then disabled, so the code request and submit both use that stored number.
        if (type == 1) {
            //修改密码 使用本人手机号
            ((TextView) findViewById(R.id.loginForgetPwd_title)).setText("修改密码");
            loginForgetPwd_phone_input.setText(BaseApp.userSP.getString("userPhone", ""));
            loginForgetPwd_phone_input.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.loginForgetPwd_back) {
            finish();
        }
        if (view.getId() == R.id.loginForgetPwd_getCode) {
            smsCodeUtils.getCode(loginForgetPwd_phone_input.getText().toString().trim());
        }
        if (view.getId() == R.id.loginForgetPwd_commit) {
            commitPwd();
        }
    }

    /**
     * 提交新密码
     */
    private void commitPwd() {
        String phone = loginForgetPwd_phone_input.getText().toString().trim();
        String code = loginForgetPwd_code_input.getText().toString().trim();
        String pwd = loginForgetPwd_pwd_input.getText().toString().trim();
        // Checks run in order: SMS phone and code, then password format, then confirmation. Only
        // the first failing check shows its message.
        if (!smsCodeUtils.checkInput(phone, code)) {
            return;
        }
        // The password must match the regular expression AppResource.AppOther.passWord_Type. Both
        // sides are trimmed, so leading or trailing spaces are never part of the saved password.
        if (!RegexUtils.isMatch(AppResource.AppOther.passWord_Type, pwd)) {
            Toast.makeText(this, "密码格式错误", Toast.LENGTH_SHORT).show();
        } else if (!pwd.equals(loginForgetPwd_confirmPwd_input.getText().toString().trim())) {
            Toast.makeText(this, "两次输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("authCode", code);
            map.put("password", pwd);
            Log.d("Login_Forget_Pwd_Activity", "忘记密码 参数 phone --> " + phone);
            Log.d("Login_Forget_Pwd_Activity", "忘记密码 接口 Api.Login_ForgetPassword --> " + Api.Login_ForgetPassword);
            OkhttpUtils.getInstener().doPostJson(Api.Login_ForgetPassword, map, new OnNetListener() {
                @Override
                public void OnSuccess(String resBody) {
                    Log.d("Login_Forget_Pwd_Activity", "忘记密码 成功 --> " + resBody);
                    // The reply is read as a plain map rather than a bean. The code expects status
                    // to arrive as a Double, which is why it is cast to double before comparing
                    // with 0.
                    Map<String, Object> resMap = GsonUtils.getInstance().fromJson(resBody);
                    if ((double) resMap.get("status") == 0) {
                        // One request and one reply serve both modes. Only the toast text depends
                        // on type: "修改" for type 1, "重置" otherwise.
                        Toast.makeText(Login_Forget_Pwd_Activity.this, type == 1 ? "密码修改成功" : "密码重置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // A non-zero status keeps the screen open and shows the server's desc
                        // text.
                        Toast.makeText(Login_Forget_Pwd_Activity.this, (String) resMap.get("desc"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void OnFailed(Exception error) {
                    // A network failure is only logged, with no toast.
                    Log.d("Login_Forget_Pwd_Activity", "忘记密码 失败 --> " + error);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the code helper tied to the get-code button.
        smsCodeUtils.cancel();
        super.onDestroy();
    }
}
