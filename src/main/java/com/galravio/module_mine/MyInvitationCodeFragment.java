/*
 * Shows the user's invitation code and a QR code of an invitation link, and offers copy, a larger
 * QR view and sharing to WeChat, WeChat Moments and QQ through Umeng. onCreateView inflates the
 * layout and runs initView, then initData. initView binds the views and makes this fragment the
 * one click listener. initData fills the code text and builds invitationUrl from values in
 * BaseApp.userSP; onClick and shareNews read that field afterwards. onActivityResult passes
 * results on to UMShareAPI so the share callbacks can arrive.
 */
package com.galravio.module_mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.DimenUtils;
import com.galravio.module_base.utils.QRCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyInvitationCodeFragment extends Fragment implements View.OnClickListener {

    private View view;

    private RelativeLayout myInvitationCodeBg;
    private TextView myInvitationCodeTxt, myInvitationCodeMsg, myInvitationCodeCopy;
    private TextView myInvitationCodeShareTxt;
    private ImageView myInvitationCodeShareWChat, myInvitationCodeShareWChatCircle, myInvitationCodeShareQQ;
    private TextView myInvitationHint;
    private ImageView myInvitationCodeQrCode;


    /**
     * Set in initData during onCreateView; the QR and share clicks read it.
     */
    private String invitationUrl;


    /**
     * Takes no arguments; all shown data comes from BaseApp.userSP at view creation.
     */
    public static MyInvitationCodeFragment newsInterface() {
        Log.d("EventFragment","创建Fragment 组件拼接Fragment");
        return new MyInvitationCodeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("EventFragment生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_my_invitation_code, container, false);
        // initView must run before initData, which writes into the views it binds.
        initView(view);
        initData();
        return view;
    }


    private void initView(View view) {
        myInvitationCodeBg = view.findViewById(R.id.my_invitation_code_bg);
        myInvitationCodeTxt = view.findViewById(R.id.my_invitation_code_txt);
        myInvitationCodeMsg = view.findViewById(R.id.my_invitation_code_msg);
        myInvitationCodeCopy = view.findViewById(R.id.my_invitation_code_copy);

        myInvitationCodeShareTxt = view.findViewById(R.id.my_invitation_code_share_txt);
        myInvitationCodeShareWChat = view.findViewById(R.id.my_invitation_code_share_WChat);
        myInvitationCodeShareWChatCircle = view.findViewById(R.id.my_invitation_code_share_WChatCircle);
        myInvitationCodeShareQQ = view.findViewById(R.id.my_invitation_code_share_QQ);

        myInvitationHint = view.findViewById(R.id.my_invitation_hint);
        myInvitationCodeQrCode = view.findViewById(R.id.my_invitation_code_qr_code);

        // Background resources come from AppResource, so the look follows the configured app
        // theme.
        myInvitationCodeCopy.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_radius_40);
        myInvitationCodeBg.setBackgroundResource(AppResource.AppMipmap.my_invitation_code_back);

        myInvitationCodeCopy.setOnClickListener(this);
        myInvitationCodeQrCode.setOnClickListener(this);
        myInvitationCodeShareWChat.setOnClickListener(this);
        myInvitationCodeShareWChatCircle.setOnClickListener(this);
        myInvitationCodeShareQQ.setOnClickListener(this);

    }

    private void initData(){
        // The invitation code is read from "userInvitation" and is empty when none is stored.
        myInvitationCodeMsg.setText(BaseApp.userSP.getString("userInvitation",""));
        String userName;
        // The nickname is preferred; when it is empty the account name is used. Example: userNick
        // "" and userName "abc" gives "abc".
        if ("".equals(BaseApp.userSP.getString("userNick",""))  || BaseApp.userSP.getString("userNick","").length() <= 0){
            userName = BaseApp.userSP.getString("userName","");
        }else{
            userName = BaseApp.userSP.getString("userNick","");
        }
        // The link carries package name, display name and code as query parameters, for example
        // "?bundleID=<package>&userName=<name>&invCode=<code>&type=1". Name and code are
        // URL-encoded (UTF-8), so a space, "&" or "#" in them stays inside its value.
        try {
            invitationUrl = Api.invitation+"?bundleID="+ AppUtils.getAppPackageName()+"&userName="+URLEncoder.encode(userName, "UTF-8")+"&invCode="+URLEncoder.encode(BaseApp.userSP.getString("userInvitation",""), "UTF-8")+"&type=1";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);//UTF-8 总是支持的
        }
        Log.d("MyInvitationCode", "invitation---------->" + Api.invitation);
        Log.d("MyInvitationCode", "bundleID---------->" + AppUtils.getAppPackageName());
        Log.d("MyInvitationCode", "userName---------->" + userName);
        Log.d("MyInvitationCode", "invCode---------->" + BaseApp.userSP.getString("userInvitation",""));
        Log.d("MyInvitationCode", "invitationUrl---------->" + invitationUrl);
        // A small QR (dp_72 square) for the inline image; the tap path builds a new one at dp_200
        // instead of scaling this one.
        Bitmap bitmap = QRCodeUtil.createQRImage(invitationUrl, DimenUtils.getInstance().getPX(R.dimen.dp_72), DimenUtils.getInstance().getPX(R.dimen.dp_72));
        myInvitationCodeQrCode.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        //点击事件
        if (view.getId() == R.id.my_invitation_code_copy) {//复制
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only the code, not the link.
            ClipData mClipData = ClipData.newPlainText("Label", BaseApp.userSP.getString("userInvitation",""));
            cm.setPrimaryClip(mClipData);

            Toast.makeText(getActivity(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
        }
        if (view.getId() == R.id.my_invitation_code_share_WChatCircle) {//微信朋友圈
            // Both WeChat targets depend on BaseApp.isInit_UM_WX; when it is false a toast is
            // shown instead of sharing.
            if (BaseApp.isInit_UM_WX){
                //友盟跳其他APP
                shareNews(getContext(), SHARE_MEDIA.WEIXIN_CIRCLE, invitationUrl);
            }else{
                Toast.makeText(getActivity(), "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
            }
        }
        if (view.getId() == R.id.my_invitation_code_share_WChat) {//微信
            if (BaseApp.isInit_UM_WX){
                //友盟跳其他APP
                shareNews(getContext(), SHARE_MEDIA.WEIXIN, invitationUrl);
            }else{
                Toast.makeText(getActivity(), "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
            }
        }
        if (view.getId() == R.id.my_invitation_code_share_QQ) {//QQ
            // QQ sharing depends on the separate BaseApp.isInit_UM_QQ flag.
            if (BaseApp.isInit_UM_QQ){
                //友盟跳其他APP
                shareNews(getContext(), SHARE_MEDIA.QQ, invitationUrl);
            }else{
                Toast.makeText(getActivity(), "该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
            }
        }
        if (view.getId() == R.id.my_invitation_code_qr_code) {//查看二维码大图
            // The large QR is encoded as JPEG at quality 100, and the bytes go to the image viewer
            // route with an empty title.
            Bitmap bitmap = QRCodeUtil.createQRImage(invitationUrl, DimenUtils.getInstance().getPX(R.dimen.dp_200), DimenUtils.getInstance().getPX(R.dimen.dp_200));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();//局部变量，输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            ARouter.getInstance().build("/module_base/PlayImagesActivity")
                    .withByteArray("imageBitmap", bytes)//右侧的参数是要传递的imageBitmap字节数组
                    .withString("imagesTitle", "")//右侧的参数是要传递的标题
                    .navigation();
        }
    }

    /**
     * Shares invitationUrl as a web card whose title holds the app name. The context is cast to
     * AppCompatActivity, so it must be one or a ClassCastException follows.
     */
    public void shareNews(Context context, SHARE_MEDIA share_media, String shareUrl) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("【"+ AppUtils.getAppName()+"】 邀你体验");//标题
        web.setDescription("轻轻一点,邀你体验");//描述

        // Each outcome is reported by a toast that names the platform; onStart does nothing, and
        // the error message is logged only when a throwable is given.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(getContext(), share_media + " 分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(getContext(), share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                if (throwable != null) {
                    Log.d("throw", "throw:" + throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(getContext(), share_media + " 分享取消", Toast.LENGTH_SHORT).show();
            }
        };
        new ShareAction((AppCompatActivity) context).setPlatform(share_media)//传入平台
                .withMedia(web)//分享内容
                .setCallback(umShareListener)//回调监听器
                .share();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the activity result to finish the share and run umShareListener.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }
}
