/*
 * Hosts the event list screen: while supplying its layout it switches the status bar to the dark
 * theme, makes the back arrow close the activity, and places the fragment returned by the ARouter
 * event-fragment route into the root container.
 */
package com.galravio.module_event;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.base.BaseAppCompatActivity;

@Route(path = "/module_event/EventActivity")
public class EventActivity extends BaseAppCompatActivity {
    private ImageView EventActivity_back;

    @Override
    protected int getLayoutId() {

        setDarkStatusBarTheme(true);

        return R.layout.activity_event;
    }

    @Override
    protected void initView() {

        EventActivity_back = findViewById(R.id.EventActivity_back);

        EventActivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // navigation() returns an Object, so the route must resolve to a Fragment for this cast to
        // succeed.
        getSupportFragmentManager().beginTransaction().add(R.id.event_RootLayout, (Fragment) ARouter.getInstance().build("/module_event/EventFragment").navigation()).commit();

    }

}
