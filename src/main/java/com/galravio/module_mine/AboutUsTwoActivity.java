/*
 * Shows a fixed second about screen with the shared app logo and a back button that closes it.
 */
package com.galravio.module_mine;

import android.view.View;
import android.widget.ImageView;

import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.base.BaseAppCompatActivity;

public class AboutUsTwoActivity extends BaseAppCompatActivity {

    private ImageView aboutUsTwoBack;
    private ImageView aboutUsTwoAppLogo;


    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_about_us_two;
    }

    @Override
    protected void initView() {

        aboutUsTwoBack = findViewById(R.id.about_us_two_back);
        aboutUsTwoAppLogo = findViewById(R.id.about_us_two_app_logo);


        // The logo comes from the shared app resources, not from this layout.
        aboutUsTwoAppLogo.setImageResource(AppResource.AppMipmap.app_logo);

        // Back simply finishes the activity; there is no other action here.
        aboutUsTwoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
