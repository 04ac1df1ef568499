/*
 * Hosts the screen that lists more subscription accounts. It sets a white navigation bar, wires
 * the back arrow to close the activity, shows the configured subscription title, and places a
 * fragment obtained through its router path into the frame container. The activity holds no data
 * of its own; all listing happens inside that fragment.
 */
package com.galravio.module_pae_number.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_pae_number.R;

/**
 * 公众号更多：推荐 + 每个分类一个页面(SubscriptionNumMoreStyleFragment)
 */
@Route(path = "/module_pae_number/SubscriptionNumMoreActivity")
public class SubscriptionNumMoreActivity extends BaseAppCompatActivity {
    private ImageView subscription_num_more_back;
    private TextView subscription_num_more_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_num_more;
    }

    @Override
    protected void initView() {
        setNavigationBarBackgroundColor(getResources().getColor(R.color.white));
        subscription_num_more_back = findViewById(R.id.subscription_num_more_back);
        subscription_num_more_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity, returning to whatever screen launched it.
                finish();
            }
        });
        subscription_num_more_title = findViewById(R.id.subscription_num_more_title);
        // The title comes from the shared AppResource strings rather than this module's layout.
        subscription_num_more_title.setText(AppResource.AppString.subscription_Title_Name);
        // A recreated activity keeps the fragment restored into the layout and adds none.
        if (getSupportFragmentManager().findFragmentById(R.id.subscription_num_more_FrameLayout) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.subscription_num_more_FrameLayout, (Fragment) ARouter.getInstance().build("/module_pae_number/SubscriptionNumMoreStyleFragment").navigation()).commit();
    }
}
