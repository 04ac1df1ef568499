/*
 * Hosts the content page for one column, choosing the content fragment from the column style the
 * server returns. The route fields arrive through ARouter's @Autowired injection. initView wires
 * the back button, then posts columnId to Home_GetClassificationChildren; on a status 0 reply it
 * sets the header text and adds one fragment into moreData_dataFragment. Column style 512, style
 * 1024 and any other style each lead to a different fragment source. setStatusBarFullTransparent
 * is a separate helper that lets content lay out under the status bar and then paints the bar
 * white.
 */
package com.galravio.module_base.view.activity;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBean;
import com.galravio.module_base.R;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.PageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 更多栏
 */
@Route(path = "/module_base/MoreDataListActivity")
public class MoreDataListActivity extends BaseAppCompatActivity {

    /**
     * Sent as the request parameter and passed on to whichever content fragment is added.
     */
    @Autowired
    public String columnId;
    @Autowired
    public String pageSize;
    /**
     * Used only as a fallback when the server's column name is null or empty.
     */
    @Autowired
    public String title;
    private ImageView moreData_back;
    private TextView moreData_title;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_more_data_list;
    }

    @Override
    protected void initView() {
        moreData_back = findViewById(R.id.moreData_back);
        moreData_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreData_title = findViewById(R.id.moreData_title);
        Map<String,Object> params = new HashMap<>();
        params.put("columnId",columnId);
        params.put("pageSize",0);
        Log.d("ComponentViewFragment","组件拼接Fragment 获取数据 参数 columnId --> "+columnId);
        Log.d("ComponentViewFragment","组件拼接Fragment 获取数据 接口 --> "+ Api.Home_GetClassificationChildren);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, params, new OnNetListener() {
            @Override
            public void OnSuccess(String str) {
                ColumnBean bean = GsonUtils.getInstance().json2Bean(str,ColumnBean.class);
                // A non-zero status, like the OnFailed path, leaves both the title and the
                // fragment container untouched.
                if(bean.getStatus()==0){
                    // Title priority: a server name "News" wins; an empty server name with title
                    // "Top" shows "Top"; if both are empty, the header is blank.
                    if(bean.getData().getColumnName()!=null&&!"".equals(bean.getData().getColumnName())&&bean.getData().getColumnName().length()>0){
                        moreData_title.setText(bean.getData().getColumnName());
                    }else{
                        if(title!=null&&!"".equals(title)&&title.length()>0){
                            moreData_title.setText(title);
                        }else{
                            moreData_title.setText("");
                        }
                    }
                    // Style 512 adds a component-group fragment, 1024 adds a video grid fragment,
                    // and any other value goes through PageUtils.addComponentViewFragment with the
                    // flag true.
                    if(bean.getData().getColumnStyle()==512){
                        //组件拼接布局栏目
                        getSupportFragmentManager().beginTransaction().add(R.id.moreData_dataFragment,PageUtils.getInstance().getComponentViewGroupFragment(columnId)).commit();
                    }else if(bean.getData().getColumnStyle()==1024){
                        //视频宫格栏目
                        //获取视频宫格栏目Fragment
                        Fragment videoGridFragment = (Fragment)ARouter.getInstance().build("/module_base/VideoGridFragment").withString("columnId",columnId).navigation();
                        // The fragment is built by ARouter from its route path with columnId as an
                        // extra, then cast to Fragment before being added.
                        getSupportFragmentManager().beginTransaction().add(R.id.moreData_dataFragment,videoGridFragment).commit();
                    }else{
                        //添加到Fragment中
                        PageUtils.getInstance().addComponentViewFragment(getSupportFragmentManager(),R.id.moreData_dataFragment,columnId,true);
                    }
                }
            }

            // Network errors are ignored, leaving the page with no title and no content.
            @Override
            public void OnFailed(Exception e) {
            }
        });
    }

    /**
     * 状态栏设置为透明（背景显示正常）
     */
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        // On API 21 and up, translucency is cleared and the layout flags let content draw under
        // the bar. The bar's own background is then made transparent. API 19–20 falls back to the
        // translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21表示5.0
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //根据颜色亮度设置状态栏文字颜色
        String headerColor = "#" + "FFFFFF";
        // White has luminance 1.0, which is at least 0.5, so the light-status-bar flag is set and
        // gives dark icons on a light bar. A dark header such as #000000 (0.0) would take the else
        // branch.
        double v = ColorUtils.calculateLuminance(Color.parseColor(headerColor));
        if (v >= 0.5) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // On API 21 and up, this repaints the bar white, replacing the transparent color set
        // earlier in this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + "FFFFFF"));
        }
    }
}
