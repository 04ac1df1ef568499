/*
 * Hosts the invitation screens as three tabs: my code, input code and invitation records. Each is
 * a fragment in a ViewPager, linked to a DslTabLayout strip. It also switches to the first tab
 * when an EventBus String "000" arrives on the main thread.
 */
package com.galravio.module_mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.utils.DslTabUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_mine/MyInvitationMsgActivity")
public class MyInvitationMsgActivity extends BaseAppCompatActivity {

    private RelativeLayout my_invitation_title_layout;
    private ImageView my_invitation_back;
    private TextView my_invitation_title;

    private DslTabLayout my_invitation_tab;
    private ViewPager my_invitation_viewPager;



    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_my_invitation_msg;
    }

    @Override
    protected void initView() {
        my_invitation_title_layout = findViewById(R.id.my_invitation_title_layout);
        my_invitation_back = findViewById(R.id.my_invitation_back);
        my_invitation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        my_invitation_tab = findViewById(R.id.my_invitation_tab);
        my_invitation_viewPager = findViewById(R.id.my_invitation_viewPager);

        // Titles and fragments are added in the same order, so index i of each list is the same
        // tab.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        titles.add("我的邀请码");
        titles.add("输入邀请码");
        titles.add("邀请记录");

        fragments.add(MyInvitationCodeFragment.newsInterface());
        fragments.add(InputInvitationCodeFragment.newsInterface());
        fragments.add(InvitationRecordFragment.newsInterface());

        FragmentViewPageAdapter myAdapter = new FragmentViewPageAdapter(getSupportFragmentManager());
        myAdapter.setData(fragments);
        my_invitation_viewPager.setAdapter(myAdapter);
        DslTabUtils.setTabStyle(this, my_invitation_tab, titles, true, R.drawable.mine_my_invitation_tab_indicator_appcolor, "", R.dimen.dp_0, R.dimen.dp_19, R.dimen.dp_5, "#F45363", "#333333", false, false, false, 18, R.dimen.sp_15, R.dimen.dp_11, R.dimen.dp_11);
        // Links the pager and the tab strip so a swipe or a tab tap moves the other.
        ViewPager1Delegate.Companion.install(my_invitation_viewPager, my_invitation_tab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void check(String status) {
        if ("000".equals(status)) {
            my_invitation_viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this subscriber when the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
