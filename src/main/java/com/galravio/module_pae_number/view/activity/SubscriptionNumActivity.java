package com.galravio.module_pae_number.view.activity;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_pae_number.R;

/**
 * Callers open this screen by this exact path string.
 */
@Route(path = "/module_pae_number/SubscriptionNumActivity")

public class SubscriptionNumActivity extends BaseAppCompatActivity {
    private FrameLayout subscription_FrameLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.subscription_num_page;
    }

    @Override
    protected void initView() {
            setNavigationBarBackgroundColor(getResources().getColor(R.color.white));
            subscription_FrameLayout = findViewById(R.id.subscription_FrameLayout);
            // The fragment is looked up by route path and cast, so that path must resolve to a
            // Fragment. The title and isShowTitle arguments are handed to it. A recreated activity
            // keeps the fragment restored into the layout and adds none.
            if (getSupportFragmentManager().findFragmentById(R.id.subscription_FrameLayout) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.subscription_FrameLayout, (Fragment) ARouter.getInstance().build("/module_pae_number/SubscriptionNumFragment").withString("title", AppResource.AppString.subscription_Title_Name).withBoolean("isShowTitle", true).navigation()).commit();
            }

    }
}
