/*
 * Shows the child columns of one column as tabs over a ViewPager, with one page per child. After
 * ARouter injects columnId in initView, initData posts it to Api.Home_GetClassificationChildren
 * and parses the JSON reply into maps. It then picks a page fragment for each child by its
 * columnStyle and installs the adapter and tab titles. The outcome switches the view between the
 * tab content and a placeholder whose image depends on the network state. A failed or unparsable
 * reply keeps the tabs from an earlier successful load, if there was one, and pausing releases all
 * Jzvd video players.
 */
package com.galravio.module_base.view.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.PageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_base/ComponentGroupViewFragment")
public class ComponentGroupViewFragment extends LazyFragment {

    /**
     * Defaults to the empty string and is set by ARouter.inject in initView from the route
     * argument named columnId.
     */
    @Autowired(name = "columnId")
    public String columnId = "";

    private DslTabLayout fragment_ComponentView_Group_tabLayout;
    /**
     * Tab titles from the last reply with status 0. It stays null until such a reply arrives, and
     * the failure paths read it to decide whether to keep showing earlier content.
     */
    private ArrayList<String> titlesList;
    private ViewPager fragment_ComponentView_Group_ViewPager;
    private RelativeLayout fragment_ComponentView_Group_no_data_relative;
    private ImageView fragment_ComponentView_Group_no_value_img;

    @Override
    protected void initView(View view) {
        // Injection must run before initData so the request carries the routed columnId instead of
        // the empty default.
        ARouter.getInstance().inject(this);
        this.fragment_ComponentView_Group_tabLayout = view.findViewById(R.id.fragment_ComponentView_Group_tabLayout);
        this.fragment_ComponentView_Group_ViewPager = view.findViewById(R.id.fragment_ComponentView_Group_ViewPager);
        this.fragment_ComponentView_Group_no_data_relative = view.findViewById(R.id.fragment_ComponentView_Group_no_data_relative);
        this.fragment_ComponentView_Group_no_value_img = view.findViewById(R.id.fragment_ComponentView_Group_no_value_img);
    }

    @Override
    protected int getLayoutRes() {

        return R.layout.fragment_component_group_view;
    }

    @Override
    public void onFragmentLoad() {
        super.onFragmentLoad();
    }

    @Override
    protected void initData(boolean isFirst) {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        map.put("pageSize", 0);

        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 参数 columnId --> " + columnId);

        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 接口 --> " + Api.Home_GetClassificationChildren);

        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("HomeFragment", "获取热点信息 成功 --> " + result);
                try {
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                    // Numbers in the parsed map are cast to Double; a missing status throws here
                    // and lands in the catch below.
                    double stutus = ((Double) map.get("status")).doubleValue();
                    if (0.0 == stutus) {
                        titlesList = new ArrayList<>();
                        ArrayList<Fragment> fragmentsList = new ArrayList<>();

                        Map<String, Object> data = (Map<String, Object>) map.get("data");
                        List<Map<String, Object>> children = (List<Map<String, Object>>) data.get("children");

                        // Each child adds one title and one page in the same order, so tab i
                        // matches page i. For example, a child with columnName "News", columnStyle
                        // 256 and columnId "7" gives the title News and a component view page for
                        // column 7.
                        for (int i = 0; i < children.size(); i++) {

                            titlesList.add((String) children.get(i).get("columnName"));

                            if(((Double)children.get(i).get("columnStyle")).doubleValue()==256){
                                fragmentsList.add(PageUtils.getInstance().getComponentViewFragment((String) children.get(i).get("columnId")));
                            }else if(((Double)children.get(i).get("columnStyle")).doubleValue()==512){
                                fragmentsList.add(PageUtils.getInstance().getComponentViewGroupFragment((String) children.get(i).get("columnId")));
                            }else if(((Double)children.get(i).get("columnStyle")).doubleValue()==1024){
                                fragmentsList.add(PageUtils.getInstance().getVideoGridFragment((String) children.get(i).get("columnId")));
                            }else if(((Double)children.get(i).get("columnStyle")).doubleValue()==2048){
                                // Style 2048 builds a web page from columnWebUrl, not from
                                // columnId.
                                fragmentsList.add(PageUtils.getInstance().getWebViewFragment((String) children.get(i).get("columnWebUrl")));
                            }else{
                                // Any other style falls back to a group page for column "0".
                                fragmentsList.add(PageUtils.getInstance().getComponentViewGroupFragment("0"));
                            }
                        }

                        // The child fragment manager is used because the pages live inside this
                        // fragment.
                        FragmentViewPageAdapter fragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager());
                        fragmentViewPageAdapter.setData(fragmentsList);

                        // Setting the offscreen limit to the tab count keeps every page alive once
                        // it is created, so switching tabs does not rebuild pages.
                        fragment_ComponentView_Group_ViewPager.setOffscreenPageLimit(titlesList.size());
                        fragment_ComponentView_Group_ViewPager.setAdapter(fragmentViewPageAdapter);
                        //下面开始设置该Tab框架

                        try {
                            // A missing or non-numeric columnGroupStyle throws and falls back to
                            // the default style; any value other than 0 passes true for the tiled
                            // style.
                            int tabStyle = ((Number) data.get("columnGroupStyle")).intValue();
                            if (tabStyle == 0) {
                                //0：默认 1：渐变平铺
                                DslTabUtils.setTabDataDefault(getActivity(), fragment_ComponentView_Group_tabLayout, titlesList, false);
                            } else {
                                DslTabUtils.setTabDataDefault(getActivity(), fragment_ComponentView_Group_tabLayout, titlesList, true);
                            }
                        } catch (Exception e) {
                            DslTabUtils.setTabDataDefault(getActivity(), fragment_ComponentView_Group_tabLayout, titlesList, false);
                        }

                        // Links the ViewPager and the tab layout so that swiping and tab taps
                        // follow each other.
                        ViewPager1Delegate.Companion.install(fragment_ComponentView_Group_ViewPager, fragment_ComponentView_Group_tabLayout);

                        // An empty children list still installs an empty adapter, but shows the
                        // placeholder instead.
                        if (titlesList.size() != 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }

                    } else {
                        // A non-zero status leaves the adapter untouched and decides visibility
                        // from the titles an earlier load produced.
                        if (titlesList.size() != 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    }
                } catch (Exception e) {
                    Log.d("HomeFragment", "获取热点信息 解析异常 --> " + e);
                    // Parsing errors, including a failed cast, keep earlier content visible when a
                    // previous load found tabs; otherwise the placeholder is shown.
                    if (titlesList != null && titlesList.size() != 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("HomeFragment", "获取热点信息 失败 --> " + e);
                // A network failure follows the same rule as a parse error, so earlier tabs
                // survive a failed refresh.
                if (titlesList != null && titlesList.size() != 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
            }
        });
    }

    private void dataProcessing() {
        fragment_ComponentView_Group_tabLayout.setVisibility(View.VISIBLE);
        fragment_ComponentView_Group_ViewPager.setVisibility(View.VISIBLE);
        fragment_ComponentView_Group_no_data_relative.setVisibility(View.GONE);
    }

    private void nonDataProcessing() {
        fragment_ComponentView_Group_tabLayout.setVisibility(View.GONE);
        fragment_ComponentView_Group_ViewPager.setVisibility(View.GONE);
        fragment_ComponentView_Group_no_data_relative.setVisibility(View.VISIBLE);
        // A network state of 0 from NetUtil selects the wwl image and any other value selects
        // novalue_img, so the placeholder differs by network state.
        if (NetUtil.getNetWorkStart(getContext()) == 0) {
            fragment_ComponentView_Group_no_value_img.setImageResource(R.mipmap.wwl);
        } else {
            fragment_ComponentView_Group_no_value_img.setImageResource(R.mipmap.novalue_img);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Releasing all Jzvd players stops any video that child pages may be playing when this
        // fragment pauses.
        Jzvd.releaseAllVideos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Class returnClass) {

    }
}
