/*
 * Shows the logged-in user's profile, read entirely from BaseApp.userSP, and offers account
 * binding and logout. The base class asks for the layout through getLayoutId and then calls
 * initView. initView looks up the views, attaches the click listener and fills every field from
 * stored values, choosing a fallback where a value is empty. onClick routes on the view id: back
 * closes the page, binding opens BindingSettingActivity through ARouter, and logout first asks for
 * confirmation.
 */
package com.galravio.module_mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.UserStatusUtils;

/**
 * 个人资料：显示当前登录用户的信息，进入账号绑定，可退出登录
 */
public class UserMsgActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView user_msg_back;
    private SimpleDraweeView user_msg_head;
    private TextView user_msg_nick;
    private TextView user_msg_phone;
    private TextView user_msg_sign;
    private TextView user_msg_invitation;
    private LinearLayout user_msg_binding;
    private TextView user_msg_loginOut;

    @Override
    protected int getLayoutId() {
        // Runs when the base class asks for the layout id, so the dark status bar theme is set
        // before the layout is used.
        setDarkStatusBarTheme(true);
        return R.layout.activity_user_msg;
    }

    @Override
    protected void initView() {
        user_msg_back = findViewById(R.id.user_msg_back);
        user_msg_head = findViewById(R.id.user_msg_head);
        user_msg_nick = findViewById(R.id.user_msg_nick);
        user_msg_phone = findViewById(R.id.user_msg_phone);
        user_msg_sign = findViewById(R.id.user_msg_sign);
        user_msg_invitation = findViewById(R.id.user_msg_invitation);
        user_msg_binding = findViewById(R.id.user_msg_binding);
        user_msg_loginOut = findViewById(R.id.user_msg_loginOut);

        // Only these three views get the listener, and onClick tells them apart by view id.
        user_msg_back.setOnClickListener(this);
        user_msg_loginOut.setOnClickListener(this);
        user_msg_binding.setOnClickListener(this);

        //头像：没有上传头像时用三方头像
        if ((BaseApp.userSP.getString("userHeadLowPath", "").length() == 0) && (BaseApp.userSP.getString("userHeadPath", "").length() == 0)) {
            // Neither uploaded avatar path is stored, so an empty string goes in the first URL
            // slot and the third-party iconUrl goes in the second, with the default head mipmap as
            // the placeholder.
            FrescoUtils.setFrescoImg(user_msg_head, "", BaseApp.userSP.getString("iconUrl", ""), R.mipmap.userhead_default, true);
        } else {
            // At least one uploaded path is non-empty, and both are passed as stored, even when
            // one of them is an empty string.
            FrescoUtils.setFrescoImg(user_msg_head, BaseApp.userSP.getString("userHeadLowPath", ""), BaseApp.userSP.getString("userHeadPath", ""), R.mipmap.userhead_default, true);
        }
        //昵称：没有昵称时显示用户名
        if (BaseApp.userSP.getString("userNick", "").length() > 0) {
            user_msg_nick.setText(BaseApp.userSP.getString("userNick", ""));
        } else {
            user_msg_nick.setText(BaseApp.userSP.getString("userName", ""));
        }
        user_msg_phone.setText(BaseApp.userSP.getString("userPhone", ""));
        // The prompt text arrives only through getString's default argument, so it appears when no
        // signature is stored at all. The nickname, by contrast, also falls back when the stored
        // value is an empty string.
        user_msg_sign.setText(BaseApp.userSP.getString("userSign", "快去设置个性签名吧~"));
        user_msg_invitation.setText(BaseApp.userSP.getString("userInvitation", ""));
    }

    @Override
    public void onClick(View v) {
        // These are three separate ifs rather than else-if, but view ids are distinct, so at most
        // one branch runs per click.
        if (v.getId() == R.id.user_msg_back) {//返回
            finish();
        }
        if (v.getId() == R.id.user_msg_binding) {//账号绑定
            ARouter.getInstance().build("/module_mine/BindingSettingActivity").navigation();
        }
        if (v.getId() == R.id.user_msg_loginOut) {//退出登录
            // Logout happens only through the OK button. No listener is set on the cancel button
            // here.
            MessageDialog.show(this, "提示", "确定要退出登录吗?", "退出", "取消")
                    .setOkButton(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // Login state is cleared first, and then finish() closes this profile
                            // page.
                            UserStatusUtils.getInstance().loginOut();
                            finish();
                            return false;
                        }
                    });
        }
    }
}
