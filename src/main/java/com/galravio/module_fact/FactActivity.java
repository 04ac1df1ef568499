/*
 * Screen with a back button that hosts one list fragment, resolved at runtime by route path and
 * added into the layout's fragment container.
 */
package com.galravio.module_fact;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.base.BaseAppCompatActivity;

@Route(path = "/module_fact/FactActivity")
public class FactActivity extends BaseAppCompatActivity {

    private ImageView FactActivity_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fact;
    }

    @Override
    protected void initView() {
        // Passes white to the base class's navigation bar colour helper.
        setNavigationBarBackgroundColor(getResources().getColor(R.color.white));
        FactActivity_back = findViewById(R.id.FactActivity_back);
        FactActivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this activity; no result is set.
                finish();
            }
        });

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The route result is cast to Fragment, so this path must resolve to a Fragment class.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/module_fact/FactListFragment").navigation();
        transaction.add(R.id.FactActivity_Fragment,fragment);
        transaction.commit();
    }


}
