/*
 * Runs a phone-number login screen in three steps: an image captcha, then an SMS code, then the
 * login request, with optional third-party login buttons beside it. Tapping the get-code button
 * with an 11-digit number fetches a captcha image into a dialog. Completing the captcha input
 * requests an SMS code, and success swaps the phone layout for the code-entry layout and starts a
 * countdown, driven by a Timer posting to a Handler. The code-entry layout submits the phone shown
 * in its label plus a 6-digit code, and the result is broadcast over EventBus as a LoginEB event
 * followed by a "refreshPage" string. The fields imgCode, isCountdowning and timer carry state
 * between these steps, so a resend reuses the last captcha answer and is refused while the
 * countdown runs.
 */
package com.galravio.module_login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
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
import com.galravio.module_base.view.MyWidgetView.custom.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path so other modules can build the fragment by path instead
 * of by class.
 */
@Route(path = "/module_login/login/Shortcut")
public class LoginShortcutFragment extends Fragment implements View.OnClickListener {

    private View view;
    private EditText login_phone;
    private ImageView login_phone_img,login_hint_img;
    private ImageView login_phone_clear;
    private Button login_getCode;
    private TextView login_yhxy;
    private TextView login_yszc;
    private ImageView login_forWChat;
    private ImageView login_forQQ;
    private int WChat = 0;
    private int QQ = 1;
    private LinearLayout login_share_layout;
    private RelativeLayout login_forWChat_Layout,login_forQQ_Layout;
    private LinearLayout login_shortcut_layout;
    private TextView login_shortcut_getCode_phone,login_shortcut_getCode;
    private EditText login_shortcut_codeMsg;
    private Button login_commitCode;
    private TextView login_shortcut_goBack;
    private LinearLayout login_shortcut_code_layout;
    /**
     * Seconds left on the resend countdown: set to 60 by getCodeCountdown and decremented once per
     * Handler tick.
     */
    private int codeCountdown;
    private TextView login_hint_txt,login_registered_hint,login_share_to_WChat_txt,login_share_to_QQ_txt,login_share_to_txt,login_shortcut_getCode_phone_hint_txt;
    /**
     * A new Timer is created by each getCodeCountdown call; it is cancelled when the count reaches
     * zero or when the user goes back to the phone layout.
     */
    private Timer timer;//定时器
    /**
     * Filled from the "data" field of a successful SMS-code response.
     */
    private String code;//返回的短信验证码
    /**
     * Starts true, so the resend link only shows "try later" until a countdown has run out and the
     * Handler sets it false.
     */
    private boolean isCountdowning = true;
    /**
     * Captcha text typed in the image dialog; getCode sends it as imageCode, and resends through
     * getCode(null) send the same value again.
     */
    private String imgCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("VideoFragment生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_login_shortcut, container, false);
        // Lets ARouter fill routed arguments before the views are bound.
        ARouter.getInstance().inject(this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        login_phone = view.findViewById(R.id.login_phone);
        login_phone_img = view.findViewById(R.id.login_phone_img);
        login_hint_img = view.findViewById(R.id.login_hint_img);

        login_phone_clear = view.findViewById(R.id.login_phone_clear);
        login_phone_clear.setOnClickListener(this);

        login_getCode = view.findViewById(R.id.login_getCode);
        login_getCode.setOnClickListener(this);

        login_yhxy = view.findViewById(R.id.login_yhxy);
        login_yhxy.setOnClickListener(this);

        login_yszc = view.findViewById(R.id.login_yszc);
        login_yszc.setOnClickListener(this);

        login_forWChat = view.findViewById(R.id.login_forWChat);
        login_forWChat.setOnClickListener(this);
        login_forQQ = view.findViewById(R.id.login_forQQ);
        login_forQQ.setOnClickListener(this);

        login_share_layout = view.findViewById(R.id.login_share_layout);
        login_forWChat_Layout = view.findViewById(R.id.login_forWChat_Layout);
        login_forQQ_Layout = view.findViewById(R.id.login_forQQ_Layout);

        login_shortcut_layout = view.findViewById(R.id.login_shortcut_layout);
        login_shortcut_getCode_phone = view.findViewById(R.id.login_shortcut_getCode_phone);
        login_shortcut_getCode = view.findViewById(R.id.login_shortcut_getCode);
        login_shortcut_getCode.setOnClickListener(this);
        login_shortcut_codeMsg = view.findViewById(R.id.login_shortcut_codeMsg);
        login_commitCode = view.findViewById(R.id.login_commitCode);
        login_commitCode.setOnClickListener(this);
        login_shortcut_goBack = view.findViewById(R.id.login_shortcut_goBack);
        login_shortcut_goBack.setOnClickListener(this);
        login_shortcut_code_layout = view.findViewById(R.id.login_shortcut_code_layout);

        login_hint_txt = view.findViewById(R.id.login_hint_txt);
        login_registered_hint = view.findViewById(R.id.login_registered_hint);
        login_share_to_WChat_txt = view.findViewById(R.id.login_share_to_WChat_txt);
        login_share_to_QQ_txt = view.findViewById(R.id.login_share_to_QQ_txt);
        login_share_to_txt = view.findViewById(R.id.login_share_to_txt);
        login_shortcut_getCode_phone_hint_txt = view.findViewById(R.id.login_shortcut_getCode_phone_hint_txt);


        //微信QQ登录是否显示
        if(!BaseApp.isInit_UM_WX){
            login_forWChat_Layout.setVisibility(View.GONE);
        }
        if(!BaseApp.isInit_UM_QQ){
            login_forQQ_Layout.setVisibility(View.GONE);
        }
        if(!BaseApp.isInit_UM_WX && !BaseApp.isInit_UM_QQ){
            login_share_layout.setVisibility(View.GONE);
        }

        login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows for any non-empty text.
                if(s.toString().length()>0){
                    login_phone_clear.setVisibility(View.VISIBLE);
                }else{
                    login_phone_clear.setVisibility(View.GONE);
                }
                // This only changes the button background; getImgCode rechecks the trimmed length.
                // For example, a space followed by ten digits is 11 characters and colours the
                // button, but trims to 10 and gets the wrong-number toast.
                if(s.toString().length()==11){//大于11位或小于11位都不允许登录
                    login_getCode.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_gradient_radius_8);
                }else{
                    login_getCode.setBackgroundResource(R.drawable.can_not_login_butback_radius);
                }
            }
        });

        login_shortcut_codeMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Visual gating only; the commit click rechecks the trimmed length of 6 before
                // calling doLogin.
                if(editable.toString().length()==6){//等于6位才可以点击登录
                    login_commitCode.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_gradient_radius_8);
                }else{
                    login_commitCode.setBackgroundResource(R.drawable.can_not_login_butback_radius);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids are tested with separate ifs rather than else-if; since the ids differ, at most
        // one branch runs per click.
        if(v.getId() == R.id.login_phone_clear){
            login_phone.setText("");
        }
        if(v.getId() == R.id.login_getCode){//获取验证码
            // Entry point of the flow: phone validation and the captcha request both happen in
            // getImgCode.
            getImgCode();
        }
        if(v.getId() == R.id.login_yhxy){
            goToYHXY();
        }
        if(v.getId() == R.id.login_yszc){
            goToYSZC();
        }
        if(v.getId() == R.id.login_forWChat){
            if(BaseApp.isInit_UM_WX){ //是否打开了微信登录支持
                // Hands the login to LoginUtils for the chosen platform; the authorization result
                // comes back through onActivityResult at the end of this class.
                LoginUtils.getInstance().UMLogin(getActivity(),SHARE_MEDIA.WEIXIN,LoginUtils.getInstance().LoginType_Dialog);
            }else{
                Toast.makeText(getActivity(), "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
            }
        }
        if(v.getId() == R.id.login_forQQ){
            if(BaseApp.isInit_UM_QQ){ //是否打开了QQ登录支持
                LoginUtils.getInstance().UMLogin(getActivity(),SHARE_MEDIA.QQ,LoginUtils.getInstance().LoginType_Dialog);
            }else{
                Toast.makeText(getActivity(), "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
            }
        }
        if(v.getId() == R.id.login_shortcut_getCode) {
            // Resend is refused until the Handler sets isCountdowning false. Otherwise the commit
            // button is greyed and getCode(null) reuses the stored imgCode and the number still in
            // login_phone, with no captcha dialog to close.
            if (isCountdowning)
                Toast.makeText(getActivity(), "请稍后再试", Toast.LENGTH_SHORT).show();
            else{
                login_commitCode.setBackgroundResource(R.drawable.can_not_login_butback_radius);
                getCode(null);//重新获取验证码
            }
        }
        if(v.getId() == R.id.login_commitCode){
            // Trimmed, so surrounding spaces do not count toward the 6 characters.
            String commitCode = login_shortcut_codeMsg.getText().toString().trim();
            if(commitCode.length() == 6){
                doLogin();
            }else{
                Toast.makeText(getActivity(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
            }
        }
        if(v.getId() == R.id.login_shortcut_goBack){
            login_shortcut_code_layout.setVisibility(View.GONE);
            login_shortcut_layout.setVisibility(View.VISIBLE);

            // Stops the ticks so the Handler no longer rewrites the resend label, then restores
            // the label, greys the commit button and clears the typed code.
            timer.cancel();//关闭
            login_shortcut_getCode.setTextColor(Color.parseColor("#5290F9"));
            login_shortcut_getCode.setText("获取验证码");
            login_commitCode.setBackgroundResource(R.drawable.can_not_login_butback_radius);
            login_shortcut_codeMsg.setText("");
        }
    }

    /**
     * 登录（获取验证码后进行登录）
     */
    private void doLogin(){
        // The phone comes from the code-entry label, which getCode filled with the number the SMS
        // was sent to, not from the editable phone field.
        Map<String,Object> map = new HashMap<>();
        map.put("phone",login_shortcut_getCode_phone.getText().toString().trim());
        map.put("authCode",login_shortcut_codeMsg.getText().toString().trim());
        Log.d("LoginPassWordFragment","用户登录 参数 phone --> " + login_shortcut_getCode_phone.getText().toString().trim());
        // The code value itself is masked in the log.
        Log.d("LoginPassWordFragment","用户登录 参数 authCode --> ******");
        Log.d("LoginPassWordFragment","用户登录 接口 Api.Login_Shortcut --> " + Api.Login_Shortcut);

        OkhttpUtils.getInstener().doPostJson(Api.Login_Shortcut, map, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                Log.d("LoginPassWordFragment", "用户登录 成功 --> " + data);
                /**
                 * 成功
                 */
                try {
                    UserBean user = GsonUtils.getInstance().json2Bean(data,UserBean.class);
                    Log.d("LoginPassWordFragment", "用户登录 成功 解析后的数据-->" + user.getData());
                    // Status 0 means the server accepted the login; any other status only shows
                    // the server's desc text.
                    if(user.getStatus() == 0){
                        // userStatus 0 posts a LoginEB with status 101 carrying the user data,
                        // without saving a session here. Any other userStatus saves the user
                        // through UserStatusUtils.loginIn and posts status 1 without data. Both
                        // branches then post the "refreshPage" string for subscribers.
                        if(user.getData().getUserStatus() == 0){
                            LoginEB loginEB = new LoginEB();
                            loginEB.setLoginStatus(101);
                            loginEB.setUserData(user.getData());
                            EventBus.getDefault().post(loginEB);
                            EventBus.getDefault().post("refreshPage");
                        }else{
                            //登录保存数据
                            UserStatusUtils.getInstance().loginIn(user.getData());
                            LoginEB loginEB = new LoginEB();
                            loginEB.setLoginStatus(1);
                            EventBus.getDefault().post(loginEB);
                            EventBus.getDefault().post("refreshPage");
                        }
                    }else{
                        Toast.makeText(getActivity(), user.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    // Parse errors, such as a missing data object, are only logged; the user sees
                    // no message.
                    Log.d("LoginPassWordFragment", "用户登录 解析异常 --> " + e,e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // Network failure is only logged; no dialog or toast is shown.
                Log.d("LoginPassWordFragment", "用户登录 失败 --> " + e);
            }
        });
    }

    /**
     * 获取图片验证码,第一步
     */
    private void getImgCode(){
        // The trimmed phone must be exactly 11 characters; the captcha request sends a null body.
        if(login_phone.getText().toString().trim().length() == 11){
            OkhttpUtils.getInstener().doPostJson(Api.Login_GetImgCode, null, new OnNetListener() {
                @Override
                public void OnSuccess(String data) {
                    Log.d("LoginShortcutFragment", "获取图片验证码 成功 --> " + data);
                    try {
                        Map<String,Object> map = GsonUtils.getInstance().fromJson(data);
                        // Numbers in this parsed map arrive as Double, so status is cast to Double
                        // and unboxed for the comparison with 0.
                        if(((Double)map.get("status")) == 0){
                            //显示验证码界面,第一步
                            CustomDialog.show((AppCompatActivity) getActivity(), R.layout.kz_imgcode_dialog, new CustomDialog.OnBindView() {
                                @Override
                                public void onBind(final CustomDialog dialog, View v) {
                                    try {

                                        ImageView kz_verCode_Close = v.findViewById(R.id.kz_verCode_Close);
                                        ImageView kz_verCode_img = v.findViewById(R.id.kz_verCode_img);

                                        //显示图片
                                        byte[] decode = Base64.decode((String) map.get("data"), Base64.DEFAULT);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                        kz_verCode_img.setImageBitmap(bitmap);

                                        //关闭点击事件
                                        kz_verCode_Close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.doDismiss();
                                            }
                                        });

                                        //刷新图片点击事件
                                        kz_verCode_img.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Tapping the image asks for a new captcha, but only
                                                // when no refresh request is already in flight.
                                                if(!isRefreshImgCode){
                                                    refreshImgCode(kz_verCode_img);
                                                }else {
                                                    Toast.makeText(getActivity(), "正在加载中,请稍后", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                        //输入验证码监听
                                        final VerifyCodeView verifyCodeView = v.findViewById(R.id.kz_verCodeInput);
                                        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
                                            @Override
                                            public void inputComplete() {
                                                // Once the input is complete, the text is kept in
                                                // imgCode and this dialog is passed to getCode,
                                                // which closes it only after the SMS request
                                                // succeeds; on failure the dialog stays open for
                                                // another try.
                                                imgCode = verifyCodeView.getEditContent();
                                                getCode(dialog);
                                            }

                                            @Override
                                            public void invalidContent() {

                                            }
                                        });
                                    }catch (Exception e){
                                        // Any error while binding the dialog, such as undecodable
                                        // image data, shows a toast and closes the dialog.
                                        Toast.makeText(getActivity(), "获取图片验证码失败", Toast.LENGTH_SHORT).show();
                                        dialog.doDismiss();
                                    }
                                }
                            }).setCancelable(true);
                        }else{
                            // A non-zero status shows the server's desc and opens no dialog.
                            Toast.makeText(getActivity(), (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    // Failure is only logged; no dialog opens.
                    Log.d("LoginShortcutFragment", "获取图片验证码 失败 --> " + e);
                }
            });
        }else {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set by refreshImgCode before its request and cleared in both callbacks, so overlapping
     * refreshes are refused.
     */
    private boolean isRefreshImgCode = false;

    /**
     * 刷新图片验证码
     */
    private void refreshImgCode(final ImageView kz_verCode_img){
        isRefreshImgCode = true;
        OkhttpUtils.getInstener().doPostJson(Api.Login_GetImgCode, null, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                isRefreshImgCode = false;
                Map<String,Object> map = GsonUtils.getInstance().fromJson(data);
                // A non-zero status leaves the old image in place without a message; the flag is
                // already cleared above.
                if(((Double)map.get("status")) == 0){
                    //显示图片
                    byte[] decode = Base64.decode((String) map.get("data"), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    kz_verCode_img.setImageBitmap(bitmap);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                isRefreshImgCode = false;
            }
        });
    }

    /**
     * 跳转登录协议
     */
    private void goToYHXY(){
        // Opens the user agreement page in the base module's WebActivity, with the app name
        // appended as a query parameter.
        ARouter.getInstance().build("/module_base/WebActivity")
                .withString("webUrl","https://app.example/privacy.html?AppName=" + AppUtils.getAppName())
                .navigation();
    }

    /**
     * 跳转隐私政策
     */
    private void goToYSZC(){
        // Opens the privacy policy page the same way, also passing the app name.
        ARouter.getInstance().build("/module_base/WebActivity")
                .withString("webUrl","https://app.example/PrivacyPolicy.html?AppName=" + AppUtils.getAppName())
                .navigation();
    }

    /**
     * The TimerTask runs on the Timer's own thread, so it only sends message 200; this Handler,
     * bound to the Looper of the thread that constructs the fragment, does the view updates.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // Trace: codeCountdown starts at 60, and the first tick shows 59. The 60th tick
                // reaches 0, which is below 1, so the timer is cancelled, the label is restored
                // and resend is allowed.
                codeCountdown--;
                login_shortcut_getCode.setText("获取验证码( " + codeCountdown + " )");
                if (codeCountdown < 1) {
                    timer.cancel();//关闭
                    login_shortcut_getCode.setTextColor(Color.parseColor("#5290F9"));
                    login_shortcut_getCode.setText("获取验证码");
                    isCountdowning = false;
                }
            }
        }
    };

    /**
     * 开启倒计时
     * 获取验证码
     */
    private void getCodeCountdown(){
        // Blocks resend and greys the label until the Handler finishes the count.
        isCountdowning = true;
        login_shortcut_getCode.setTextColor(Color.parseColor("#999999"));
        codeCountdown = 60;
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(200);
            }
        };
        // The first tick comes after 1 ms and then one every 1000 ms, so the label shows 59 almost
        // at once and reaches 0 about 59 seconds later.
        timer.schedule(timerTask, 1, 1000);
    }

    /**
     * 获取短信验证码前需要获取图片验证码,第二步
     */
    private void getCode(final CustomDialog dialog){
        // Every path through both callbacks below dismisses this wait dialog.
        final TipDialog mWaitDialog = WaitDialog.show((AppCompatActivity) getActivity(), "加载中...");
        Map<String,Object> map = new HashMap<>();
        // The phone is read from login_phone when the call is made, and imageCode is whatever
        // imgCode holds at that moment.
        map.put("phone",login_phone.getText().toString().trim());
        map.put("imageCode",imgCode);
        Log.d("LoginShortcutFragment","获取短信验证码 参数 phone --> " + login_phone.getText().toString().trim());
        Log.d("LoginShortcutFragment","获取短信验证码 参数 imageCode --> " + imgCode);
        Log.d("LoginShortcutFragment","获取短信验证码 接口 Api.Login_GetCode --> " + Api.Login_GetCode);

        OkhttpUtils.getInstener().doPostJson(Api.Login_GetCode, map, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                Log.d("LoginShortcutFragment", "获取短信验证码 成功 --> " + data);
                try {
                    Map<String,Object> map = GsonUtils.getInstance().fromJson(data);
                    if(((Double)map.get("status")) == 0){
                        code = (String) map.get("data");

                        // Copies the number into the code-entry label, which doLogin later reads
                        // as the phone to log in with.
                        login_shortcut_getCode_phone.setText(login_phone.getText().toString().trim());
                        getCodeCountdown();
                        login_shortcut_layout.setVisibility(View.GONE);
                        login_shortcut_code_layout.setVisibility(View.VISIBLE);

                        // dialog is null when getCode is called from the resend link.
                        if(dialog != null){
                            dialog.doDismiss();
                        }
                        mWaitDialog.doDismiss();
                    }else{
                        mWaitDialog.doDismiss();
                        Toast.makeText(getActivity(), (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Log.d("LoginShortcutFragment", "获取短信验证码 解析异常 --> " + e,e);
                    mWaitDialog.doDismiss();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("LoginShortcutFragment", "获取短信验证码 失败 --> " + e);
                mWaitDialog.doDismiss();
            }
        });
    }

    /**
     * 第三方登录,授权回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so a third-party authorization started in
        // onClick can deliver its result.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
