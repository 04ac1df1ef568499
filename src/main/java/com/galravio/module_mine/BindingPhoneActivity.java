/*
 * Shows the phone number stored in BaseApp.userSP under userPhone and opens the change binding
 * page when its row is tapped. onResume reads the stored number again, so a number changed on that
 * page shows once the user comes back. Both clicks go through one onClick, which tells them apart
 * by view id.
 */
package com.galravio.module_mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;

@Route(path = "/module_mine/BindingPhoneActivity")
public class BindingPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private ImageView bindingPhoneBack; // 返回键
    private TextView bindingPhoneTitle; // 标题文本
    private TextView bindingPhoneNumberText; // 手机号码
    private LinearLayout bindingPhoneGoChangeBinding; // 点击跳转更换绑定手机号


    /**
     * Set at the end of initView; onResume checks it so that the text view is only used after
     * initView has looked it up.
     */
    private boolean isFirst = false;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void initView() {

        bindingPhoneBack = findViewById(R.id.binding_phone_back);
        bindingPhoneTitle = findViewById(R.id.binding_phone_title);
        bindingPhoneNumberText = findViewById(R.id.binding_phone_number_text);
        bindingPhoneGoChangeBinding = findViewById(R.id.binding_phone_go_change_binding);

        bindingPhoneBack.setOnClickListener(this);
        bindingPhoneGoChangeBinding.setOnClickListener(this);

        // Shows an empty string when no phone number is stored.
        bindingPhoneNumberText.setText(BaseApp.userSP.getString("userPhone",""));
        isFirst = true;

    }

    @Override
    public void onClick(View view) {

        // Two separate id checks, not else-if, though a view can match only one of them.
        if(view.getId() == R.id.binding_phone_back){
            finish();
        }
        if(view.getId() == R.id.binding_phone_go_change_binding){
            // 跳转到更改绑定手机号页面
            ARouter.getInstance().build("/module_mine/ChangeBindingPhoneActivity").navigation();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored number again on each resume, so a change saved on the change binding
        // page appears after returning here.
        if(isFirst == true){
            bindingPhoneNumberText.setText(BaseApp.userSP.getString("userPhone",""));
        }
    }
}
