/*
 * Runs a login screen with three routes: a phone number plus an image code and then an SMS code, a
 * phone number plus a password, and third-party authorization for WeChat or QQ through UMShareAPI.
 * initView binds the views and attaches TextWatchers. These watchers switch submit buttons on and
 * off by adding or removing this activity as their click listener, and onClick then sends each tap
 * to the matching step. The phone route runs getImgCode, then the image-code dialog, then getCode
 * with its 60-second countdown, then commitCode. Every successful login, from commitCode,
 * passwordLogin or otherLoginCheck with status 0, stores the user through UserStatusUtils and
 * posts a LoginEB with status 1 plus the string "refreshPage" on EventBus. The Event subscriber
 * finishes the screen on that status.
 */
package com.galravio.module_login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path string, so other modules open the screen by path rather
 * than by class.
 */
@Route(path = "/module_login/LoginActivity")
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Closes the activity through onClick; there is no extra cleanup beyond what onDestroy does.
     */
    private ImageView loginActivity_back;

    //登录方式标题
    private TextView loginActivity_loginType_Msg;

    //手机号登录控件
    private EditText loginActivity_loginType_ByPhone_userName;
    /**
     * First-step button that opens the image-code dialog; its look and clickability follow the
     * phone-field watcher, which enables it only at exactly 11 characters.
     */
    private TextView loginActivity_loginType_ByPhone_getCode;
    private LinearLayout loginActivity_loginType_ByPhone_Layout;
    /**
     * Second-step label that getCode fills with the trimmed phone number once the SMS request
     * succeeds.
     */
    private TextView loginActivity_loginType_ByPhone_Phone;//手机号
    /**
     * Resend button on the second step; onClick blocks it while isCountdowning is true, and the
     * Handler rewrites its text every tick.
     */
    private TextView loginActivity_loginType_ByPhone_GetShortMsgCode;//获取验证码
    private EditText loginActivity_loginType_ByPhone_InputCode;//输入验证码
    private TextView loginActivity_loginType_ByPhone_CommitCode;//提交验证码
    /**
     * Second-step container for entering the SMS code; getCode shows it on success and the
     * login-type toggle always hides it.
     */
    private LinearLayout loginActivity_loginType_ByPhone_PhoneCode_Layout;

    //密码登录控件
    private EditText loginActivity_loginType_Password_userName;
    private ImageView loginActivity_loginType_Password_Pwd_showOrHide;
    private EditText loginActivity_loginType_Password_Pwd;
    private TextView loginActivity_loginType_Password_Login;
    private LinearLayout loginActivity_loginType_Password_Layout;
    /**
     * Toggle whose text names the mode you would switch to, not the current one; onClick swaps it
     * together with loginActivity_loginType_Msg.
     */
    private TextView loginActivity_changeLoginType;
    /**
     * Shown only in password mode; the toggle sets it to VISIBLE or GONE along with the password
     * layout.
     */
    private TextView loginActivity_forgetPwd;

    //快捷登录控件
    private ImageView loginActivity_forWChat;
    private ImageView loginActivity_forQQ;
    /**
     * Row holding both third-party buttons, hidden in initView only when neither platform flag is
     * set.
     */
    private LinearLayout loginActivity_otherLogin_layout;
    private RelativeLayout loginActivity_forWChat_Layout;
    private RelativeLayout loginActivity_forQQ_Layout;
    private TextView loginActivity_userProtocol;
    private TextView loginActivity_PrivacyPolicy;

    @Override
    protected int getLayoutId() {
        // The status-bar theme is set here as a side effect of handing back the layout id, before
        // any view is bound.
        setDarkStatusBarTheme(true);
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        loginActivity_back = findViewById(R.id.loginActivity_back);
        loginActivity_back.setOnClickListener(this);

        loginActivity_loginType_Msg = findViewById(R.id.loginActivity_loginType_Msg);

        loginActivity_loginType_ByPhone_userName = findViewById(R.id.loginActivity_loginType_ByPhone_userName);

        loginActivity_loginType_ByPhone_getCode = findViewById(R.id.loginActivity_loginType_ByPhone_getCode);
        // The listener is attached here even though the button is given the disabled background
        // below, so a tap before any edit still reaches onClick; getImgCode rechecks the
        // 11-character length, so that tap only shows a toast.
        loginActivity_loginType_ByPhone_getCode.setOnClickListener(this);

        loginActivity_loginType_ByPhone_Layout = findViewById(R.id.loginActivity_loginType_ByPhone_Layout);
        loginActivity_loginType_ByPhone_Phone = findViewById(R.id.loginActivity_loginType_ByPhone_Phone);

        loginActivity_loginType_ByPhone_GetShortMsgCode = findViewById(R.id.loginActivity_loginType_ByPhone_GetShortMsgCode);
        loginActivity_loginType_ByPhone_GetShortMsgCode.setOnClickListener(this);

        loginActivity_loginType_ByPhone_InputCode = findViewById(R.id.loginActivity_loginType_ByPhone_InputCode);

        loginActivity_loginType_ByPhone_CommitCode = findViewById(R.id.loginActivity_loginType_ByPhone_CommitCode);
        loginActivity_loginType_ByPhone_CommitCode.setOnClickListener(this);

        loginActivity_loginType_ByPhone_PhoneCode_Layout = findViewById(R.id.loginActivity_loginType_ByPhone_PhoneCode_Layout);

        loginActivity_loginType_Password_userName = findViewById(R.id.loginActivity_loginType_Password_userName);

        loginActivity_loginType_Password_Pwd_showOrHide = findViewById(R.id.loginActivity_loginType_Password_Pwd_showOrHide);
        loginActivity_loginType_Password_Pwd_showOrHide.setOnClickListener(this);

        loginActivity_loginType_Password_Pwd = findViewById(R.id.loginActivity_loginType_Password_Pwd);


        loginActivity_loginType_Password_Login = findViewById(R.id.loginActivity_loginType_Password_Login);
        // This button gets no disabled background in initView; passwordLogin rechecks the phone
        // length itself, so an early tap is still guarded.
        loginActivity_loginType_Password_Login.setOnClickListener(this);

        loginActivity_loginType_Password_Layout = findViewById(R.id.loginActivity_loginType_Password_Layout);

        loginActivity_changeLoginType = findViewById(R.id.loginActivity_changeLoginType);
        loginActivity_changeLoginType.setOnClickListener(this);

        loginActivity_forgetPwd = findViewById(R.id.loginActivity_forgetPwd);
        loginActivity_forgetPwd.setOnClickListener(this);

        loginActivity_forWChat = findViewById(R.id.loginActivity_forWChat);
        loginActivity_forWChat.setOnClickListener(this);
        loginActivity_forQQ = findViewById(R.id.loginActivity_forQQ);
        loginActivity_forQQ.setOnClickListener(this);

        loginActivity_otherLogin_layout = findViewById(R.id.loginActivity_otherLogin_layout);
        loginActivity_forWChat_Layout = findViewById(R.id.loginActivity_forWChat_Layout);
        loginActivity_forQQ_Layout = findViewById(R.id.loginActivity_forQQ_Layout);

        loginActivity_userProtocol = findViewById(R.id.loginActivity_userProtocol);
        loginActivity_userProtocol.setOnClickListener(this);

        loginActivity_PrivacyPolicy = findViewById(R.id.loginActivity_PrivacyPolicy);
        loginActivity_PrivacyPolicy.setOnClickListener(this);


        // Both phone-route buttons start with the disabled look; changeButStatus later makes look
        // and listener agree once the watchers fire.
        loginActivity_loginType_ByPhone_CommitCode.setBackgroundResource(AppResource.AppDrawable.app_login_button_default_bg_canNotClick);
        loginActivity_loginType_ByPhone_getCode.setBackgroundResource(AppResource.AppDrawable.app_login_button_default_bg_canNotClick);


        //判断三方登录是否开启，做UI隐藏
        if (!BaseApp.isInit_UM_WX) {
            // Each platform button is hidden on its own when its flag from BaseApp is false.
            loginActivity_forWChat_Layout.setVisibility(View.GONE);
        }
        if (!BaseApp.isInit_UM_QQ) {
            loginActivity_forQQ_Layout.setVisibility(View.GONE);
        }
        // The whole third-party row goes only when both flags are false; with one platform set,
        // the row stays with just that button.
        if (!BaseApp.isInit_UM_WX && !BaseApp.isInit_UM_QQ) {
            loginActivity_otherLogin_layout.setVisibility(View.GONE);
        }

        // Called last because the watchers read and change fields that must already be bound.
        addTextChangedListener();
    }

    /**
     * Attaches four watchers, and only afterTextChanged does any work in each; they decide, per
     * keystroke, whether each submit button is clickable.
     */
    private void addTextChangedListener() {
        //手机号登录中 获取验证码
        loginActivity_loginType_ByPhone_userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The untrimmed length must be exactly 11: typing the 11th digit enables the
                // button and a 12th disables it again.
                if (s.toString().length() == 11) {
                    changeButStatus(loginActivity_loginType_ByPhone_getCode, true);
                } else {
                    changeButStatus(loginActivity_loginType_ByPhone_getCode, false);
                }
            }
        });
        //手机号登录中 输入验证码
        loginActivity_loginType_ByPhone_InputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The SMS code must be exactly 6 characters before the commit button takes taps;
                // with 5 or 7 it stays inert.
                if (s.toString().length() == 6) {
                    changeButStatus(loginActivity_loginType_ByPhone_CommitCode, true);
                } else {
                    changeButStatus(loginActivity_loginType_ByPhone_CommitCode, false);
                }
            }
        });
        //密码登录中 提交登录
        loginActivity_loginType_Password_userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher and the one on the password field each check both fields, so the
                // login button ends up right whichever field was edited last.
                if (s.toString().length() == 11) {
                    if (loginActivity_loginType_Password_Pwd.getText().toString().trim().length() > 0) {
                        changeButStatus(loginActivity_loginType_Password_Login, true);
                    } else {
                        changeButStatus(loginActivity_loginType_Password_Login, false);
                    }
                } else {
                    changeButStatus(loginActivity_loginType_Password_Login, false);
                }
            }
        });
        loginActivity_loginType_Password_Pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    // Mirror of the check above: a non-empty password enables login only if the
                    // trimmed phone field holds 11 characters.
                    if (loginActivity_loginType_Password_userName.getText().toString().trim().length() == 11) {
                        changeButStatus(loginActivity_loginType_Password_Login, true);
                    } else {
                        changeButStatus(loginActivity_loginType_Password_Login, false);
                    }
                } else {
                    changeButStatus(loginActivity_loginType_Password_Login, false);
                }
            }
        });
    }

    /**
     * Enabling means setting this activity as the click listener, and disabling means removing it,
     * so a disabled button swallows taps silently rather than reaching onClick.
     */
    private void changeButStatus(TextView view, boolean canClick) {
        if (canClick) {
            view.setBackgroundResource(AppResource.AppDrawable.app_login_button_default_bg_canClick);
            // Both branches set the same white text colour; only the background and the listener
            // differ between the states.
            view.setTextColor(getResources().getColor(R.color.white));
            view.setOnClickListener(this);
        } else {
            view.setBackgroundResource(AppResource.AppDrawable.app_login_button_default_bg_canNotClick);
            view.setTextColor(getResources().getColor(R.color.white));
            view.setOnClickListener(null);
        }
    }

    /**
     * Mode codes compared with nowLoginType; the toggle in onClick treats 0 and 1 alike as phone
     * mode and only ever assigns 0 or 2.
     */
    private int loginType_GetCode = 0;//短信验证码登录
    private int loginType_CodeLogin = 1;//验证码登录
    private int loginType_PwdLogin = 2;//密码登录
    /**
     * Starts in phone mode, which matches the layouts the toggle manages on its first tap.
     */
    private int nowLoginType = loginType_GetCode;

    /**
     * Records which transformation the eye icon last applied; starting at false means the first
     * tap switches to showing the password.
     */
    private boolean pwdIsShow = false;

    /**
     * Set while a refresh request for the image code is running, so repeated taps on the image
     * show a toast instead of firing overlapping requests.
     */
    private boolean isRefreshImgCode = false;

    /**
     * A chain of separate if checks on the view id rather than else-if; since the ids differ, each
     * tap matches at most one branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginActivity_back) {
            finish();
        }

        //手机号登录中 获取图片验证码
        if (v.getId() == R.id.loginActivity_loginType_ByPhone_getCode) {
            getImgCode();
        }
        //手机号登录中 获取短信验证码
        if (v.getId() == R.id.loginActivity_loginType_ByPhone_GetShortMsgCode) {

            // True from getCodeCountdown until the Handler's count drops below 1, so the resend
            // button only warns during those 60 seconds.
            if (isCountdowning) {
                Toast.makeText(LoginActivity.this, "请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                // Clearing the code field makes its watcher disable the commit button, so a stale
                // code can't be submitted after a resend.
                loginActivity_loginType_ByPhone_InputCode.setText("");
                // Passes null because there is no dialog to dismiss; the request reuses imgCode
                // from the last completed image-code dialog.
                getCode(null);
            }

        }
        //手机号登录中 提交验证码
        if (v.getId() == R.id.loginActivity_loginType_ByPhone_CommitCode) {
            commitCode();
        }

        //密码登录中 显示或隐藏密码
        if (v.getId() == R.id.loginActivity_loginType_Password_Pwd_showOrHide) {
            if (pwdIsShow) {
                //隐藏密码
                loginActivity_loginType_Password_Pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                loginActivity_loginType_Password_Pwd_showOrHide.setImageResource(R.mipmap.login_hidepwd);
                pwdIsShow = false;
            } else {
                //显示密码
                loginActivity_loginType_Password_Pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                loginActivity_loginType_Password_Pwd_showOrHide.setImageResource(R.mipmap.login_showpwd);
                pwdIsShow = true;
            }
            //光标移到末尾-重点
            Spannable spanText = loginActivity_loginType_Password_Pwd.getText();
            if (spanText != null) {
                // Putting the selection at the text length places the caret after the last
                // character; the null check covers an EditText with no text object.
                Selection.setSelection(spanText, spanText.length());
            }
        }

        //密码登录中 提交登录
        if (v.getId() == R.id.loginActivity_loginType_Password_Login) {
            passwordLogin();
        }


        //改变登录方式
        if (v.getId() == R.id.loginActivity_changeLoginType) {
            // Any phone mode goes to password mode; password mode always goes back to phone mode
            // at step one.
            if (nowLoginType == loginType_GetCode || nowLoginType == loginType_CodeLogin) {
                if (loginActivity_loginType_ByPhone_Layout.getVisibility() != View.GONE) {
                    loginActivity_loginType_ByPhone_Layout.setVisibility(View.GONE);
                }
                // The code-entry layout is hidden in both directions, so coming back from password
                // mode returns to the phone-entry step even if an SMS was already sent; a running
                // countdown keeps going.
                loginActivity_loginType_ByPhone_PhoneCode_Layout.setVisibility(View.GONE);

                if (loginActivity_loginType_Password_Layout.getVisibility() != View.VISIBLE) {
                    loginActivity_loginType_Password_Layout.setVisibility(View.VISIBLE);
                }
                loginActivity_forgetPwd.setVisibility(View.VISIBLE);

                nowLoginType = loginType_PwdLogin;
                loginActivity_loginType_Msg.setText("密码登录");
                loginActivity_changeLoginType.setText("手机号登录");
            } else {
                if (loginActivity_loginType_ByPhone_Layout.getVisibility() != View.VISIBLE) {
                    loginActivity_loginType_ByPhone_Layout.setVisibility(View.VISIBLE);
                }
                loginActivity_loginType_ByPhone_PhoneCode_Layout.setVisibility(View.GONE);

                if (loginActivity_loginType_Password_Layout.getVisibility() != View.GONE) {
                    loginActivity_loginType_Password_Layout.setVisibility(View.GONE);
                }
                loginActivity_forgetPwd.setVisibility(View.GONE);

                // Resets to the first phone step, not to the code-entry step.
                nowLoginType = loginType_GetCode;
                loginActivity_loginType_Msg.setText("手机号登录");
                loginActivity_changeLoginType.setText("密码登录");
            }

        }

        //忘记密码
        if (v.getId() == R.id.loginActivity_forgetPwd) {
            // Opens the forgot-password screen by ARouter path; this activity stays on the back
            // stack.
            ARouter.getInstance().build("/module_login/Login_Forget_Pwd_Activity").navigation();
        }
        //微信登录
        if (v.getId() == R.id.loginActivity_forWChat) {

            // The flag is checked again here, although initView already hides the button when it
            // is false.
            if (BaseApp.isInit_UM_WX) {
                UMLogin(this, SHARE_MEDIA.WEIXIN);
            } else {
                Toast.makeText(LoginActivity.this, "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
            }

        }
        //QQ登录
        if (v.getId() == R.id.loginActivity_forQQ) {

            if (BaseApp.isInit_UM_QQ) {
                UMLogin(this, SHARE_MEDIA.QQ);
            } else {
                Toast.makeText(LoginActivity.this, "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
            }

        }


        if (v.getId() == R.id.loginActivity_userProtocol) {
            // Both agreement links open the shared web screen through the helper methods below.
            goToYHXY();
        }
        if (v.getId() == R.id.loginActivity_PrivacyPolicy) {
            goToYSZC();
        }

    }

    /**
     * 第一步：获取图片验证码
     */
    private void getImgCode() {
        // The trimmed phone number must be 11 characters before any request is sent; otherwise
        // only a toast is shown.
        if (loginActivity_loginType_ByPhone_userName.getText().toString().trim().length() == 11) {
            // The image-code request sends no body; the phone number is not sent until getCode.
            OkhttpUtils.getInstener().doPostJson(Api.Login_GetImgCode, null, new OnNetListener() {
                @Override
                public void OnSuccess(String s) {
                    Log.d("LoginActivity", "获取图片验证码 成功 --> " + s);

                    try {
                        // fromJson yields an untyped map, so JSON numbers arrive as Double, which
                        // is why status is cast to double before comparing with 0.
                        Map<String, Object> map = GsonUtils.getInstance().fromJson(s);
                        // A missing or non-numeric status throws inside this try and lands in the
                        // outer empty catch, so no dialog opens and no message is shown.
                        if ((double) map.get("status") == 0) {
                            // CustomDialog inflates the layout and calls onBind with the root
                            // view; every widget lookup below goes through that view, not the
                            // activity.
                            CustomDialog.show(LoginActivity.this, R.layout.kz_imgcode_dialog, new CustomDialog.OnBindView() {
                                @Override
                                public void onBind(CustomDialog dialog, View v) {
                                    try {
                                        ImageView closeView = v.findViewById(R.id.kz_verCode_Close);

                                        ImageView kz_verCode_img = v.findViewById(R.id.kz_verCode_img);
                                        byte[] bitmapArray;
                                        // The data field holds the image as Base64 text; it is
                                        // decoded into bytes and then into a Bitmap for the dialog
                                        // image.
                                        bitmapArray = Base64.decode((String) map.get("data"), Base64.DEFAULT);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                                        kz_verCode_img.setImageBitmap(bitmap);

                                        closeView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.doDismiss();
                                            }
                                        });

                                        // Tapping the image fetches a new one; the
                                        // isRefreshImgCode guard keeps a second tap from starting
                                        // another request while one is running.
                                        kz_verCode_img.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (!isRefreshImgCode) {
                                                    refreshImgCode(kz_verCode_img);
                                                } else {
                                                    Toast.makeText(LoginActivity.this, "正在加载中,请稍后", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });


                                        VerifyCodeView verifyCodeView = v.findViewById(R.id.kz_verCodeInput);
                                        // When VerifyCodeView reports a full entry, the text goes
                                        // into the imgCode field and getCode runs with this
                                        // dialog, so the dialog closes only if the SMS request
                                        // succeeds.
                                        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
                                            @Override
                                            public void inputComplete() {
                                                imgCode = verifyCodeView.getEditContent();
                                                getCode(dialog);
                                            }

                                            @Override
                                            public void invalidContent() {

                                            }
                                        });
                                    } catch (Exception e) {
                                        // Any failure while binding, such as bad Base64 or a
                                        // missing view, shows a toast and closes the dialog.
                                        Toast.makeText(LoginActivity.this, "获取图片验证码失败", Toast.LENGTH_SHORT).show();
                                        dialog.doDismiss();
                                    }
                                }
                            }).setCancelable(true);
                        } else {
                            // A non-zero status shows the server's desc text, and no dialog opens.
                            Toast.makeText(LoginActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void OnFailed(Exception e) {
                    // Network failure is only logged; the user sees nothing.
                    Log.d("LoginActivity", "获取图片验证码 失败 --> " + e);
                }
            });
        } else {
            Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 刷新图片验证码
     * @param kz_verCode_img
     */
    private void refreshImgCode(ImageView kz_verCode_img){
        // The flag is raised before the request and lowered in both callbacks, so the image can be
        // refreshed again once a response or failure arrives.
        isRefreshImgCode = true;
        OkhttpUtils.getInstener().doPostJson(Api.Login_GetImgCode, null, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Map<String, Object> map = GsonUtils.getInstance().fromJson(s);
                // A non-zero status leaves the current image in place and only clears the flag.
                if ((double) map.get("status") == 0) {
                    byte[] bitmapArray;
                    bitmapArray = Base64.decode((String) map.get("data"), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    kz_verCode_img.setImageBitmap(bitmap);
                }
                isRefreshImgCode = false;
            }

            @Override
            public void OnFailed(Exception e) {
                isRefreshImgCode = false;
            }
        });
    }

    /**
     * Written by the dialog's inputComplete and read by getCode, including resends from the resend
     * button, which reuse the last entered value.
     */
    private String imgCode;

    /**
     * 手机号登录中 获取验证码
     *
     * @param dialog
     */
    private void getCode(CustomDialog dialog) {
        // The wait dialog opens before the request, and every branch of both callbacks dismisses
        // it.
        TipDialog tipDialog = WaitDialog.show(LoginActivity.this, "加载中...");
        Map<String, Object> map = new HashMap<>();
        // The phone number is read from the first-step field at send time; commitCode later reads
        // the same field again.
        map.put("phone", loginActivity_loginType_ByPhone_userName.getText().toString().trim());
        map.put("imageCode", imgCode);

        Log.d("LoginActivity", "获取短信验证码 参数 phone --> " + loginActivity_loginType_ByPhone_userName.getText().toString().trim());
        Log.d("LoginActivity", "获取短信验证码 参数 imageCode --> " + imgCode);
        Log.d("LoginActivity", "获取短信验证码 接口 Api.Login_GetCode --> " + Api.Login_GetCode);

        OkhttpUtils.getInstener().doPostJson(Api.Login_GetCode, map, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("LoginActivity", "获取短信验证码 成功 --> " + s);
                try {
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(s);
                    // On status 0, the number is copied to the second-step label, the countdown
                    // starts, the layouts swap to code entry, and any image-code dialog closes.
                    if ((double) map.get("status") == 0) {

                        loginActivity_loginType_ByPhone_Phone.setText(loginActivity_loginType_ByPhone_userName.getText().toString().trim());
                        getCodeCountdown();
                        loginActivity_loginType_ByPhone_Layout.setVisibility(View.GONE);
                        loginActivity_loginType_ByPhone_PhoneCode_Layout.setVisibility(View.VISIBLE);

                        // A null dialog comes from the resend path in onClick, where no dialog
                        // exists.
                        if (dialog != null) {
                            dialog.doDismiss();
                        }
                        tipDialog.doDismiss();
                    } else {
                        // Failure status closes only the wait dialog; the image-code dialog stays
                        // open so the user can try another code.
                        tipDialog.doDismiss();
                        Toast.makeText(LoginActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Parse errors close the wait dialog but leave the layouts unchanged.
                    Log.d("LoginActivity", "获取短信验证码 解析异常 --> " + e, e);
                    tipDialog.doDismiss();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("LoginActivity", "获取短信验证码 失败 --> " + e);
                tipDialog.doDismiss();
            }
        });
    }

    /**
     * Shared between onClick, getCodeCountdown and the Handler; it is true only while the
     * 60-second countdown runs.
     */
    private boolean isCountdowning = false;
    private int codeCountdown;
    /**
     * Replaced on each countdown start and cancelled by the Handler at zero or by onDestroy.
     */
    private Timer timer;


    /**
     * TimerTask runs on the Timer's own thread, so it posts messages here; this Handler is built
     * while the activity is constructed, so it runs them on the main thread, where the views may
     * be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 200 is the only message code this Handler acts on, and it matches what the TimerTask
            // sends.
            if (msg.what == 200) {
                // The count drops before it is shown: starting from 60, the first tick shows 59
                // and the 60th tick reaches 0.
                codeCountdown--;
                loginActivity_loginType_ByPhone_GetShortMsgCode.setText("获取验证码( " + codeCountdown + " )");
                // At 0, the timer stops, the label and colour are restored, and resending is
                // allowed again.
                if (codeCountdown < 1) {
                    timer.cancel();
                    loginActivity_loginType_ByPhone_GetShortMsgCode.setTextColor(Color.parseColor("#5B82E4"));
                    loginActivity_loginType_ByPhone_GetShortMsgCode.setText("获取验证码");
                    isCountdowning = false;
                }
            }
        }
    };

    /**
     * 短信验证码 倒计时
     */
    private void getCodeCountdown() {
        // The flag is set before the timer starts, so onClick blocks a resend from this point on.
        isCountdowning = true;
        loginActivity_loginType_ByPhone_GetShortMsgCode.setTextColor(Color.parseColor("#999999"));
        // 60 ticks one second apart make the wait before a resend about one minute.
        codeCountdown = 60;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(200);
            }
        };
        // The first tick fires after 1 ms and then every 1000 ms, so the label starts counting
        // almost at once; with the drop-then-show order, 0 is reached about 59 seconds after the
        // start.
        timer.schedule(task, 1, 1000);
    }

    /**
     * 短信验证码 提交登录
     */
    private void commitCode() {
        Map<String, Object> map = new HashMap<>();
        // The phone number comes from the first-step field, which the second-step label copied, so
        // it matches the number the SMS was sent to.
        map.put("phone", loginActivity_loginType_ByPhone_userName.getText().toString().trim());
        map.put("authCode", loginActivity_loginType_ByPhone_InputCode.getText().toString().trim());

        Log.d("LoginActivity", "用户登录 参数 phone --> " + loginActivity_loginType_ByPhone_userName.getText().toString().trim());
        Log.d("LoginActivity", "用户登录 参数 authCode --> " + loginActivity_loginType_ByPhone_InputCode.getText().toString().trim());
        Log.d("LoginActivity", "用户登录 接口 Api.Login_Shortcut --> " + Api.Login_Shortcut);

        OkhttpUtils.getInstener().doPostJson(Api.Login_Shortcut, map, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("LoginActivity", "用户登录 成功 --> " + s);
                try {

                    // json2Bean maps the whole response onto UserBean; a null data field would
                    // throw in the log line below and be caught without any message to the user.
                    UserBean beaen = GsonUtils.getInstance().json2Bean(s, UserBean.class);
                    Log.d("LoginPassWordFragment", "用户登录 成功 解析后的数据-->" + beaen.getData());

                    if (beaen.getStatus() == 0) {

                        // User data is stored before the events are posted, so subscribers that
                        // react to LoginEB can already read the logged-in state.
                        UserStatusUtils.getInstance().loginIn(beaen.getData());

                        LoginEB loginEB = new LoginEB();
                        // Status 1 is the value the Event subscriber checks to finish this screen.
                        loginEB.setLoginStatus(1);
                        EventBus.getDefault().post(loginEB);
                        // A bare string event, posted separately from LoginEB, for any subscriber
                        // listening for "refreshPage".
                        EventBus.getDefault().post("refreshPage");

                        // Only this SMS route checks getUserStatus; a value of 0 also opens the
                        // init-password screen, which password login and third-party login never
                        // do.
                        if (beaen.getData().getUserStatus() == 0) {
                            initPwd();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, beaen.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("LoginActivity", "用户登录 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("LoginActivity", "用户登录 失败 --> " + e);
            }
        });
    }

    /**
     * 密码登录
     */
    private void passwordLogin() {
        // The phone length is checked again here because the login button may be tapped before any
        // watcher has run.
        if (loginActivity_loginType_Password_userName.getText().toString().trim().length() == 11) {

            // The format check runs only when AppResource.AppOther.LoginActivity_Pwd_Check is set;
            // a failed match shows a toast and returns before any request.
            if (AppResource.AppOther.LoginActivity_Pwd_Check) {
                // The matching branch is empty on purpose: a valid password just falls through to
                // the request.
                if (RegexUtils.isMatch(AppResource.AppOther.passWord_Type, loginActivity_loginType_Password_Pwd.getText().toString().trim())) {

                } else {
                    Toast.makeText(LoginActivity.this, "密码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Map<String, Object> map = new HashMap<>();
            map.put("phone", loginActivity_loginType_Password_userName.getText().toString().trim());
            map.put("password", loginActivity_loginType_Password_Pwd.getText().toString().trim());

            Log.d("LoginActivity", "用户登录 参数 phone --> " + loginActivity_loginType_Password_userName.getText().toString().trim());
            // The password itself is never logged; only a fixed mask is written.
            Log.d("LoginActivity", "用户登录 参数 password --> ******");
            Log.d("LoginActivity", "用户登录 接口 Api.Login_PassWord --> " + Api.Login_PassWord);

            OkhttpUtils.getInstener().doPostJson(Api.Login_PassWord, map, new OnNetListener() {
                @Override
                public void OnSuccess(String s) {
                    Log.d("LoginActivity", "用户登录 成功 --> " + s);
                    try {

                        UserBean beaen = GsonUtils.getInstance().json2Bean(s, UserBean.class);
                        // Status 0 takes the same store-then-post steps as the SMS route; any
                        // other status shows the server's desc text.
                        if (beaen.getStatus() == 0) {

                            UserStatusUtils.getInstance().loginIn(beaen.getData());

                            LoginEB loginEB = new LoginEB();
                            loginEB.setLoginStatus(1);
                            EventBus.getDefault().post(loginEB);
                            EventBus.getDefault().post("refreshPage");

                        } else {
                            Toast.makeText(LoginActivity.this, beaen.getDesc(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Log.d("LoginActivity", "用户登录 解析异常 --> " + e, e);
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("LoginActivity", "用户登录 失败 --> " + e);
                }
            });
        } else {
            Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 用户协议
     */
    private void goToYHXY() {
        // Opens the shared WebActivity by ARouter path, adding the app name as a query parameter
        // so the page can show it.
        ARouter.getInstance().build("/module_base/WebActivity").withString("webUrl", "https://app-web.example/privacy.html?AppName=" + AppUtils.getAppName()).navigation();
    }

    /**
     * 隐私政策
     */
    private void goToYSZC() {
        // Same pattern as goToYHXY, pointing at the privacy page.
        ARouter.getInstance().build("/module_base/WebActivity").withString("webUrl", "https://app-web.example/PrivacyPolicy.html?AppName=" + AppUtils.getAppName()).navigation();
    }

    /**
     * 三方登录
     *
     * @param share_media_type 登录方式 WX QQ等等
     */
    public void UMLogin(final Context context, final SHARE_MEDIA share_media_type) {
        /**
         * 退出三方登录
         */
        umengDeleteOauth(context, share_media_type);
        // Runs right after umengDeleteOauth, which clears any earlier authorization so the
        // platform asks again; neither call waits for the other's callbacks. context is cast to
        // Activity, which holds because onClick passes this.
        UMShareAPI.get(context).getPlatformInfo((Activity) context, share_media_type,
                new UMAuthListener() {
                    /**
                     * @desc 授权开始的回调
                     * @param platform 平台名称
                     */
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    /**
                     * 授权成功的回调
                     * @param platform 平台名称
                     * @param action 行为序号，开发者用不上
                     * @param data 用户资料返回
                     */
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // data is the platform's user profile map; it is passed on to
                        // otherLoginCheck, which reads openid from it.
                        Log.d("LoginActivity", "UM登录成功回调数据 --> " + data.toString());
                        // The platform maps to the tag "QQ" or "WCheat", and otherLoginCheck and
                        // bindingPhone branch on these exact strings.
                        if (share_media_type == SHARE_MEDIA.QQ) {
                            otherLoginCheck(data,"QQ");
                        }
                        if (share_media_type == SHARE_MEDIA.WEIXIN) {
                            otherLoginCheck(data,"WCheat");
                        }
                    }

                    /**
                     * 授权失败的回调
                     * @param platform 平台名称
                     * @param action 行为序号，开发者用不上
                     * @param t 错误原因
                     */
                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        // Authorization errors and cancellations are only logged, with no feedback
                        // to the user.
                        Log.d("LoginActivity", "UM登录失败回调数据 --> " + t.toString());
                    }

                    /**
                     * 授权取消的回调
                     * @param platform 平台名称
                     * @param action 行为序号，开发者用不上
                     */
                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        Log.d("LoginActivity", "UM登录取消回调数据 --> " + action);
                    }
                });
    }

    /**
     * 清除授权
     *
     * @param share_media
     */
    private void umengDeleteOauth(Context context, SHARE_MEDIA share_media) {
        // Every callback only logs, and nothing depends on the result.
        UMShareAPI.get(context).deleteOauth((Activity) context, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e("LoginActivity", "onStart: ");
                //授权开始的回调
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.e("LoginActivity", "onComplete: ");
                //授权成功的回调
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.e("LoginActivity", "onError: ");
                //授权失败的回调
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.e("LoginActivity", "onCancel: ");
                //授权取消的回调
            }
        });
    }

    /**
     * 三方快捷登录
     *
     * @param otherToginType 登录方式
     * @param map            登录信息
     */
    private void otherLoginCheck(Map<String, String> map,String otherToginType) {
        Map<String, Object> params = new HashMap<>();
        if (otherToginType.equals("WCheat")) {
            // WCheat sends type "1" and QQ sends "4"; any other tag would leave type out of the
            // request.
            params.put("type", "1");
        }
        if (otherToginType.equals("QQ")) {
            params.put("type", "4");
        }
        // openid is read straight from the platform map; a missing key puts null into the request.
        params.put("openId", map.get("openid"));

        if (otherToginType.equals("WCheat")) {
            Log.d("LoginActivity", "三方快捷登录 参数 type --> 1");
        }
        if (otherToginType.equals("QQ")) {
            Log.d("LoginActivity", "三方快捷登录 参数 type --> 1");
        }

        Log.d("LoginActivity", "三方快捷登录 参数 openId --> " + map.get("openid"));
        Log.d("LoginActivity", "三方快捷登录 接口 Api.Login_OtherQuickLogin --> " + Api.Login_OtherQuickLogin);

        // Only the platform type and openId are sent; the rest of the map is kept for
        // bindingPhone.
        OkhttpUtils.getInstener().doPostJson(Api.Login_OtherQuickLogin, params, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("LoginActivity", "三方快捷登录 成功 --> " + s);

                UserBean beaen = GsonUtils.getInstance().json2Bean(s, UserBean.class);
                // Status 0 logs in with the same steps as the other routes.
                if (beaen.getStatus() == 0) {

                    UserStatusUtils.getInstance().loginIn(beaen.getData());

                    LoginEB loginEB = new LoginEB();
                    loginEB.setLoginStatus(1);
                    EventBus.getDefault().post(loginEB);
                    EventBus.getDefault().post("refreshPage");

                } else if (beaen.getStatus() == 20002) {
                    // Status 20002 sends the user to the bind-phone screen with the original
                    // platform map and tag, rather than showing an error.
                    bindingPhone(otherToginType, map);
                } else {
                    // Every other status shows the server's desc text.
                    Toast.makeText(LoginActivity.this, beaen.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("LoginActivity", "三方快捷登录 失败 --> " + e);
            }
        });
    }

    /**
     * 初始化密码
     */
    private void initPwd() {
        // Opened from commitCode only when the returned user status is 0.
        ARouter.getInstance().build("/module_login/Login_InitPwd_Activity").navigation();
    }

    /**
     * 三方快捷登录绑定手机号
     *
     * @param otherLoginType 登录 方式
     * @param map            三方登录 基本信息
     */
    private void bindingPhone(String otherLoginType, Map<String, String> map) {
        // From otherLoginCheck, map is the same object openid was read from, so it is non-null
        // there; the null branch only shows a platform-specific failure toast.
        if (map != null) {
            //去绑定手机号页面
            ARouter.getInstance().build("/module_login/Login_BindPhoneActivity").withObject("map", map).withString("otherLoginType", otherLoginType).navigation();
        } else {
            if (otherLoginType.equals("QQ")) {
                Toast.makeText(LoginActivity.this, "QQ登录失败", Toast.LENGTH_SHORT).show();
            }
            if (otherLoginType.equals("WCheat")) {
                Toast.makeText(LoginActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so it can finish platform authorization when
        // the user returns from the platform's app; without this, UMLogin's callbacks get no
        // result.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ThreadMode.MAIN runs this on the main thread, so finish() is called there even if the post
     * came from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginEB loginEB) {
        Log.d("LoginActivity", "用户登录状态 --> " + loginEB.getLoginStatus());
        // Each login route posts status 1, so once delivered, any successful login closes this
        // screen.
        if (loginEB.getLoginStatus() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks after the activity is gone; timer is null if no
        // SMS code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
