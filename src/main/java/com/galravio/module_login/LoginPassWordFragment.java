/*
 * Implements phone-and-password login inside a routed fragment, plus buttons that start
 * third-party login through LoginUtils and UMShareAPI. initView binds the views, hides each
 * third-party option whose BaseApp init flag is false, and attaches text watchers that show the
 * clear icon and restyle the login button. All taps go through one onClick that dispatches on the
 * view id. toLogin checks the input, posts the credentials and, when the server returns status 0,
 * stores the user and announces the login on EventBus. The forgotten-password flow is only
 * requested, through an EventBus event.
 */
package com.galravio.module_login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/module_login/login/PassWord")
public class LoginPassWordFragment extends Fragment implements View.OnClickListener {

    private View view;
    private EditText login_phone;
    private ImageView login_phone_img;
    private ImageView login_phone_clear;
    private EditText login_pwd;
    private ImageView login_pwd_img;
    private ImageView login_pwd_ShowOrHide;
    private Button login_login;
    private TextView login_ForgetPassword;

    private TextView login_share_to_txt;
    private LinearLayout login_share_layout;
    private RelativeLayout login_forWChat_Layout;
    private RelativeLayout login_forQQ_Layout;
    private ImageView login_forWChat;
    private ImageView login_forQQ;
    private TextView login_forWChat_txt;
    private TextView login_forQQ_txt;

    private int WChat = 0;
    private int QQ = 1;
    /**
     * False means the password is masked; onClick flips this value on each tap of the eye icon and
     * swaps the icon with it.
     */
    private boolean isShow = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("VideoFragment生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_login_password,container,false);
        ARouter.getInstance().inject(this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        login_phone = view.findViewById(R.id.login_phone);
        login_phone_img = view.findViewById(R.id.login_phone_img);
        login_phone_clear = view.findViewById(R.id.login_phone_clear);
        login_phone_clear.setOnClickListener(this);
        login_pwd = view.findViewById(R.id.login_pwd);
        login_pwd_img = view.findViewById(R.id.login_pwd_img);
        login_pwd_ShowOrHide = view.findViewById(R.id.login_pwd_ShowOrHide);
        login_pwd_ShowOrHide.setOnClickListener(this);
        login_login = view.findViewById(R.id.login_login);
        login_login.setOnClickListener(this);
        login_ForgetPassword = view.findViewById(R.id.login_ForgetPassword);
        login_ForgetPassword.setOnClickListener(this);

        login_share_to_txt = view.findViewById(R.id.login_share_to_txt);
        login_share_layout = view.findViewById(R.id.login_share_layout);
        login_forWChat_Layout = view.findViewById(R.id.login_forWChat_Layout);
        login_forQQ_Layout = view.findViewById(R.id.login_forQQ_Layout);

        login_forWChat = view.findViewById(R.id.login_forWChat);
        login_forWChat.setOnClickListener(this);
        login_forQQ = view.findViewById(R.id.login_forQQ);

        login_forWChat_txt = view.findViewById(R.id.login_forWChat_txt);
        login_forQQ_txt = view.findViewById(R.id.login_forQQ_txt);

        login_forQQ.setOnClickListener(this);

        // These flags are read once, when the view is created; a flag that changes later does not
        // update the layout.
        if (!BaseApp.isInit_UM_WX) {
            // 若未初始化微信，则不显示
            login_forWChat_Layout.setVisibility(View.GONE);
        }
        if (!BaseApp.isInit_UM_QQ) {
            // 若未初始化QQ，则不显示
            login_forQQ_Layout.setVisibility(View.GONE);
        }
        // If both options are hidden, the whole row is hidden too, including its layout.
        if (!BaseApp.isInit_UM_WX && !BaseApp.isInit_UM_QQ) {
            // 若QQ，微信都未初始化，则不显示
            login_share_layout.setVisibility(View.GONE);
        }


        //======================================================================================
        // 输入框监听
        //======================================================================================

        login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon appears as soon as the phone field holds at least one character
                // and hides again when the field is emptied.
                if (editable.toString().length() > 0){
                    login_phone_clear.setVisibility(View.VISIBLE);
                }else {
                    login_phone_clear.setVisibility(View.GONE);
                }
            }
        });

        login_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The background is recomputed only when the password changes. For example, a
                // 6-character password with an 11-character phone gets the theme background, while
                // a 5-character password keeps the grey one. The background only changes the look;
                // toLogin makes its own checks.
                if (editable.toString().length() >= 6){
                    if (login_phone.getText().toString().trim().length() == 11){
                        login_login.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_gradient_radius_8);
                    }else {
                        login_login.setBackgroundResource(R.drawable.can_not_login_butback_radius);
                    }
                }else {
                    login_login.setBackgroundResource(R.drawable.can_not_login_butback_radius);
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 点击事件
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View view) {
        // The branches use separate ifs, but every id is different, so a single tap runs at most
        // one branch.
        if (view.getId() == R.id.login_phone_clear){
            login_phone.setText("");
        }
        if (view.getId() == R.id.login_pwd_ShowOrHide){
            // 显示密码，隐藏密码
            if (isShow){
                // Switches back to masked input and shows the hide icon.
                login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                login_pwd_ShowOrHide.setImageResource(R.mipmap.password_hide);
                isShow = false;
            }else{
                // HideReturnsTransformationMethod shows the password as plain text.
                login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                login_pwd_ShowOrHide.setImageResource(R.mipmap.password_show);
                isShow = true;
            }
            Spannable spanText = login_pwd.getText();
            if (spanText != null) {
                // Moving the cursor to the end after the switch keeps further typing at the end of
                // the password.
                Selection.setSelection(spanText, spanText.length());
            }
        }
        if (view.getId() == R.id.login_login){
            // 执行登录
            toLogin();
        }
        if (view.getId() == R.id.login_ForgetPassword){
            // 忘记密码
            forgetPassword();
        }

        if (view.getId() == R.id.login_forWChat) {
            // 微信登录
            if (BaseApp.isInit_UM_WX) {
                // LoginType_Dialog is passed through to LoginUtils.UMLogin unchanged; the result
                // comes back through onActivityResult below.
                LoginUtils.getInstance().UMLogin(getActivity(), SHARE_MEDIA.WEIXIN,LoginUtils.getInstance().LoginType_Dialog);
            }else {
                Toast.makeText(getActivity(), "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
            }


        }
        if (view.getId() == R.id.login_forQQ) {
            // QQ登录
            if (BaseApp.isInit_UM_QQ) {
                LoginUtils.getInstance().UMLogin(getActivity(), SHARE_MEDIA.QQ,LoginUtils.getInstance().LoginType_Dialog);
            }else {
                Toast.makeText(getActivity(), "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 登录
    ///////////////////////////////////////////////////////////////////////////
    private void toLogin() {
        // The phone is trimmed and must be exactly 11 characters, for example "13800000000"; "138
        // 0000 0000" has 13 characters and is rejected. Only the length is checked, not whether
        // the characters are digits.
        if (login_phone.getText().toString().trim().length() == 11){
            // Here any non-empty password is accepted, so a 3-character password is still sent
            // even though the button keeps its grey background.
            if (login_pwd.getText().toString().trim().length() > 0){
                Map<String, Object> params = new HashMap<>();
                params.put("phone",login_phone.getText().toString().trim());
                // The password is trimmed before it is sent, so leading and trailing spaces never
                // reach the server. Only the phone is written to the log.
                params.put("password",login_pwd.getText().toString().trim());
                Log.d("LoginPassWordFragment","用户登录 参数 phone --> "+login_phone.getText().toString().trim());
                Log.d("LoginPassWordFragment","用户登录 接口 Api.Login_PassWord --> "+ Api.Login_PassWord);
                OkhttpUtils.getInstener().doPostJson(Api.Login_PassWord, params, new OnNetListener() {
                    @Override
                    public void OnSuccess(String result) {
                        Log.d("LoginPassWordFragment","用户登录 成功 --> "+result);
                        try {
                            // Status 0 from the parsed UserBean means success; any other status
                            // shows the server's desc text in a toast.
                            UserBean mUserBean = GsonUtils.getInstance().json2Bean(result,UserBean.class);
                            Log.d("LoginPassWordFragment","用户登录 成功 解析后的数据-->"+mUserBean.getData());
                            if (mUserBean.getStatus() == 0){
                                // The user is stored before the events are posted, so anything
                                // reacting to them can already read the logged-in state.
                                UserStatusUtils.getInstance().loginIn(mUserBean.getData());
                                Log.d("LoginPassWordFragment","用户登录 EventBus注册状态 --> "+EventBus.getDefault().isRegistered(getActivity()));
                                //  触发EventBus
                                LoginEB mLoginEB = new LoginEB();
                                mLoginEB.setLoginStatus(1);
                                // A LoginEB with loginStatus 1 announces the login; the fragment
                                // itself does not close or move to another screen.
                                EventBus.getDefault().post(mLoginEB);
                                // The plain string is a separate event, received by any subscriber
                                // that accepts a String.
                                EventBus.getDefault().post("refreshPage");
                            }else{
                                Toast.makeText(getActivity(), mUserBean.getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            // Parse errors are only logged; the user sees no message.
                            Log.d("LoginPassWordFragment","用户登录 解析异常 --> "+e,e);
                        }
                    }

                    @Override
                    public void OnFailed(Exception e) {
                        // A network failure is only logged; the user gets no toast.
                        Log.d("LoginPassWordFragment","用户登录 失败 --> "+e);
                    }
                });

            }else {
                Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 忘记密码
    ///////////////////////////////////////////////////////////////////////////
    private void forgetPassword() {
        //  触发EventBus
        LoginEB mLoginEB = new LoginEB();
        // Status 102 is posted so that whatever subscribes to LoginEB handles the
        // forgotten-password step; this fragment shows no screen of its own.
        mLoginEB.setLoginStatus(102);
        EventBus.getDefault().post(mLoginEB);
        EventBus.getDefault().post("refreshPage");
    }

    ///////////////////////////////////////////////////////////////////////////
    // 授权回调 交给UMShareAPI处理
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to UMShareAPI, which needs it to finish the WEIXIN and QQ
        // authorizations started in onClick.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
