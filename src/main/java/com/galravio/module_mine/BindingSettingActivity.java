/*
 * Manages account bindings. The phone and forgot-password rows open other screens through ARouter.
 * The WeChat and QQ buttons run a Umeng platform authorization and send the returned openid to the
 * user-update API. initView reads the stored keys qqOpenId and weCatOpenId from userSP to pick
 * each button's bound or unbound image. A successful server reply writes the same key, posts a
 * UserDataChangeEB on EventBus and switches the image. The Umeng callbacks depend on
 * onActivityResult handing results to UMShareAPI.
 */
package com.galravio.module_mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.UserDataChangeEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.MapUtil;
import com.galravio.module_base.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter path under which other modules open this screen by string.
 */
@Route(path = "/module_mine/BindingSettingActivity")
public class BindingSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView bindingSettingBack;
    private TextView bindingSettingTitle;

    private LinearLayout bindingSettingPhoneLinear;
    private LinearLayout bindingSettingForgetPasswordLinear;

    private LinearLayout bindingSettingWeChatLinear;
    private ImageView bindingSettingWeChatButton;

    private LinearLayout bindingSettingQQLinear;
    private ImageView bindingSettingQQButton;

    private LinearLayout bindingSettingMicroblogLinear;
    private ImageView bindingSettingMicroblogButton;

    /**
     * Request body for the latest bind call, rebuilt on every otherLoginCheck run; it holds userId
     * plus exactly one openId key.
     */
    private Map bindParams;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_binding_setting;
    }

    @Override
    protected void initView() {
        bindingSettingBack = findViewById(R.id.binding_setting_back);
        bindingSettingTitle = findViewById(R.id.binding_setting_title);
        bindingSettingPhoneLinear = findViewById(R.id.binding_setting_phone_linear);
        bindingSettingForgetPasswordLinear = findViewById(R.id.binding_setting_forget_password_linear);
        bindingSettingWeChatLinear = findViewById(R.id.binding_setting_WeChat_linear);
        bindingSettingWeChatButton = findViewById(R.id.binding_setting_WeChat_button);
        bindingSettingQQLinear = findViewById(R.id.binding_setting_QQ_linear);
        bindingSettingQQButton = findViewById(R.id.binding_setting_QQ_button);
        bindingSettingMicroblogLinear = findViewById(R.id.binding_setting_microblog_linear);
        bindingSettingMicroblogButton = findViewById(R.id.binding_setting_microblog_button);

        // The WeChat, QQ and microblog row containers get no listener, so only a tap on the button
        // image starts binding.
        bindingSettingBack.setOnClickListener(this);
        bindingSettingPhoneLinear.setOnClickListener(this);
        bindingSettingForgetPasswordLinear.setOnClickListener(this);
        bindingSettingWeChatButton.setOnClickListener(this);
        bindingSettingQQButton.setOnClickListener(this);
        bindingSettingMicroblogButton.setOnClickListener(this);

        // The bound image shows only for a non-empty stored openId; a missing key returns the
        // default "" and so shows the unbound image.
        if (BaseApp.userSP.getString("qqOpenId", "") != null && !"".equals(BaseApp.userSP.getString("qqOpenId", ""))) {
            bindingSettingQQButton.setImageResource(R.mipmap.binding_setting_ybd);
        } else {
            bindingSettingQQButton.setImageResource(R.mipmap.binding_setting_wbd);
        }
        // Same rule for WeChat, under the key weCatOpenId.
        if (BaseApp.userSP.getString("weCatOpenId", "") != null && !"".equals(BaseApp.userSP.getString("weCatOpenId", ""))) {
            bindingSettingWeChatButton.setImageResource(R.mipmap.binding_setting_ybd);
        } else {
            bindingSettingWeChatButton.setImageResource(R.mipmap.binding_setting_wbd);
        }
    }

    @Override
    public void onClick(View view) {
        // Separate if tests rather than else-if; since the ids differ, at most one branch matches
        // a click.
        if (view.getId() == R.id.binding_setting_back) {
            finish();
        }
        if (view.getId() == R.id.binding_setting_phone_linear) {           //手机号绑定

            ARouter.getInstance().build("/module_mine/BindingPhoneActivity").navigation();
        }
        if (view.getId() == R.id.binding_setting_forget_password_linear) { //忘记密码

            ARouter.getInstance().build("/module_login/Login_Forget_Pwd_Activity").withInt("type", 1).navigation();
        }
        if (view.getId() == R.id.binding_setting_WeChat_button) {          //微信登录

            // The BaseApp flag decides whether WeChat authorization can run; when false, an "under
            // development" toast shows instead.
            if (BaseApp.isInit_UM_WX) {
                UMLogin(this, SHARE_MEDIA.WEIXIN);
            } else {
                ToastUtils.show("该功能正在马不停蹄的开发中~", Gravity.CENTER);
            }
        }
        if (view.getId() == R.id.binding_setting_QQ_button) {              //QQ登录

            // QQ is gated the same way, by isInit_UM_QQ.
            if (BaseApp.isInit_UM_QQ) {
                UMLogin(this, SHARE_MEDIA.QQ);
            } else {
                ToastUtils.show("该功能正在马不停蹄的开发中~", Gravity.CENTER);
            }
        }
        if (view.getId() == R.id.binding_setting_microblog_button) {       //微博绑定

            // Microblog never starts any binding; it always shows the toast.
            ToastUtils.show("该功能正在马不停蹄的开发中~", Gravity.CENTER);
        }
    }

    /**
     * 友盟第三方登录
     */
    public void UMLogin(Context context, SHARE_MEDIA share_media_type) {
        // 首先删除第三方登录授权
        umengDeleteOauth(context, share_media_type);
        // deleteOauth is asynchronous and its listener only logs, so this request starts right
        // away without waiting for it. The cast needs context to be an Activity, which holds here
        // because onClick passes this.
        UMShareAPI.get(context).getPlatformInfo((Activity) context, share_media_type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                //授权开始的回调
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Logs only the key set of the returned data, not its values.
                Log.d("BindingSettingActivity", "UM登录成功回调数据 --> " + map.keySet());
                // QQ results are tagged "QQ" and WeChat results "WCheat"; otherLoginCheck treats
                // any tag other than "QQ" as WeChat.
                if (share_media_type == SHARE_MEDIA.QQ) {
                    otherLoginCheck(map, "QQ");
                }
                if (share_media_type == SHARE_MEDIA.WEIXIN) {
                    otherLoginCheck(map, "WCheat");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancellations are only logged; the button image and stored openIds
                // stay unchanged, and the user sees no toast.
                Log.d("BindingSettingActivity", "UM登录失败回调数据 --> " + throwable.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("BindingSettingActivity", "UM登录取消回调数据 --> " + i);
            }
        });
    }

    /**
     * 删除授权
     */
    private void umengDeleteOauth(Context context, SHARE_MEDIA share_media_type) {
        // Each callback only logs, so a failed or cancelled removal does not stop the login that
        // follows.
        UMShareAPI.get(context).deleteOauth((Activity) context, share_media_type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("BindingSettingActivity", "onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e("BindingSettingActivity", "onComplete: ");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("BindingSettingActivity", "onError: ");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e("BindingSettingActivity", "onCancel: ");
            }
        });
    }

    /**
     * 第三方登录检验
     *
     * @param map            openId
     * @param otherToginType 判断是哪种三方绑定   QQ、WCheat(微信)
     */
    private void otherLoginCheck(Map<String, String> map, final String otherToginType) {
        Log.d("BindingSettingActivity", "openId-------->" + map.get("openid"));
        // Example: a QQ result with openid "abc" gives {userId: stored userId or "", qqOpenId:
        // "abc"}. A result without an "openid" entry puts null into the body.
        if ("QQ".equals(otherToginType)) {//修改QQ
            bindParams = MapUtil.getInstance()
                    .addParms("userId", BaseApp.userSP.getString("userId", ""))
                    .addParms("qqOpenId", map.get("openid"))
                    .build();
        } else {//修改微信
            bindParams = MapUtil.getInstance()
                    .addParms("userId", BaseApp.userSP.getString("userId", ""))
                    .addParms("weCatOpenId", map.get("openid"))
                    .build();
        }
        // Local preferences and the UI change only inside OnSuccess, after the server accepts the
        // update.
        OkhttpUtils.getInstener().doPostJson(Api.User_UpdateUserInfo, bindParams, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                Log.d("BindingSettingActivity", "修改用户信息 成功 --> " + data);
                JSONObject object;
                try {
                    object = JSON.parseObject(data);
                    // Status 0 means success. A reply without a status field unboxes null here,
                    // throws, and lands in the catch below.
                    if (object.getInteger("status") == 0) {//成功
                        // commit writes synchronously, so the new openId is stored before
                        // subscribers receive the change event.
                        SharedPreferences.Editor editor = BaseApp.spUtils.getUserSPED();
                        if ("QQ".equals(otherToginType)) {
                            editor.putString("qqOpenId", map.get("openid"));
                            editor.commit();
                            // The event names the preference key that changed, so subscribers can
                            // refresh just that field.
                            UserDataChangeEB userDataChangeEB = new UserDataChangeEB();
                            userDataChangeEB.setUserDataChangeType("qqOpenId");
                            EventBus.getDefault().post(userDataChangeEB);

                            // Updates the button at once, so the screen matches what initView
                            // would show after the key was stored.
                            bindingSettingQQButton.setImageResource(R.mipmap.binding_setting_ybd);
                        } else {
                            editor.putString("weCatOpenId", map.get("openid"));
                            editor.commit();
                            UserDataChangeEB userDataChangeEB = new UserDataChangeEB();
                            userDataChangeEB.setUserDataChangeType("weCatOpenId");
                            EventBus.getDefault().post(userDataChangeEB);

                            // Mirrors the QQ branch for WeChat, using weCatOpenId as both the
                            // preference key and the event type.
                            bindingSettingWeChatButton.setImageResource(R.mipmap.binding_setting_ybd);
                        }

                        ToastUtils.show("绑定成功");
                    } else {
                        // A non-zero status shows the server's desc text as the toast.
                        ToastUtils.show(object.getString("desc"));
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; the user gets no message, and nothing local
                    // changes.
                    Log.d("BindingSettingActivity", "修改用户信息 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception error) {
                // Network failures are only logged, leaving the binding state and the button image
                // as they were.
                Log.d("BindingSettingActivity", "修改用户信息 失败 --> " + error);
            }
        });
    }

    /**
     *  使用友盟分享第三方登录之后要写的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's authorization result comes back through this activity result; handing it to
        // UMShareAPI lets the getPlatformInfo listener in UMLogin fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
