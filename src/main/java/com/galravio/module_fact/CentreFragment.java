/*
 * Hosts a tabbed pager whose pages and tab titles arrive through ARouter injection. Each route
 * path becomes one child fragment, and the tab layout is linked to the pager so that taps and
 * swipes stay in step. Injection must run before the views are built, because the page loop reads
 * the injected lists. While its view exists, the fragment listens on EventBus for a module-switch
 * event that selects a tab in code.
 */
package com.galravio.module_fact;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.PageUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_fact/CentreFragment")
public class CentreFragment extends Fragment {

    private LinearLayout fragmentCentreTitleLayout;
    private DslTabLayout fragmentCentreTabLayout;// 导航栏
    private ViewPager fragmentCentreViewPager;
    private RelativeLayout fragmentCentreNoValueRelative;
    private ImageView fragmentCentreNoValueImg;

    /**
     * Filled by ARouter.inject from the route arguments and read in order, one page per entry.
     */
    @Autowired
    public ArrayList<String> pagePathList;
    /**
     * Tab labels are paired with pages by index, so they are expected to line up with
     * pagePathList. The size of this list also sets the pager's offscreen limit.
     */
    @Autowired
    public ArrayList<String> titlesList;
    /**
     * Read only when an entry equals the video grid route, and passed on to build that page.
     */
    @Autowired
    public String VideoGridColumnId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first so the autowired fields are set before initView reads them; otherwise
        // pagePathList would still be null.
        ARouter.getInstance().inject(this);
        Log.d("CustomListFrag_01生命周期", "触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_centre, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fragmentCentreTitleLayout = view.findViewById(R.id.fragment_centre_title_Layout);
        fragmentCentreTabLayout = view.findViewById(R.id.fragment_centre_tabLayout);
        fragmentCentreViewPager = view.findViewById(R.id.fragment_centre_viewPager);
        fragmentCentreNoValueRelative = view.findViewById(R.id.fragment_centre_no_value_relative);
        fragmentCentreNoValueImg = view.findViewById(R.id.fragment_centre_no_value_img);
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i=0;i<pagePathList.size();i++){
            // The video grid route is built through PageUtils with the column id, not by route
            // navigation.
            if(pagePathList.get(i).equals("/module_base/VideoGridFragment")){
                fragments.add(PageUtils.getInstance().getVideoGridFragment(VideoGridColumnId));
            }else {
                // Other paths are resolved by ARouter and cast, so each of these routes must point
                // to a Fragment class.
                fragments.add((Fragment) ARouter.getInstance().build(pagePathList.get(i)).navigation());
            }
        }
        FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getChildFragmentManager());
        // 设置数据
        adapter.setData(fragments);
        // With n titles, up to n pages on each side of the current one stay attached. Once all
        // pages have been created, they are all kept.
        fragmentCentreViewPager.setOffscreenPageLimit(titlesList.size());
        fragmentCentreViewPager.setAdapter(adapter);
        //设置tab样式
        DslTabUtils.setTabStyle(getActivity(),fragmentCentreTabLayout,titlesList,false,R.drawable.tab_indicator,"#FFB04B", R.dimen.dp_0,R.dimen.dp_11,R.dimen.dp_3, "#FFFFFF", "#FEE9E8",false,false,false,18,R.dimen.sp_16,R.dimen.dp_11,R.dimen.dp_11);
        // 关联ViewPager
        ViewPager1Delegate.Companion.install(fragmentCentreViewPager, fragmentCentreTabLayout);
    }

    private void initData() {
    }


    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Class cl) {
    }

    //接收切换模块事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModule(ChangeModuleEB changeModuleEB) {
        // Only events for this module act. The column index goes to the tab selector, which the
        // delegate installed in initView ties to the pager.
        if (changeModuleEB.getModulsIndex() == AppResource.AppOther.ModuleFactIndex) {
            fragmentCentreTabLayout.getDslSelector().selector(changeModuleEB.getColumnIndex(),true,true,false,false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering along with the view stops events from reaching the tab layout after it is
        // gone; the next onCreateView registers again.
        EventBus.getDefault().unregister(this);
    }
}
