/*
 * A settings screen that shows the cache size and the push state, lets the user switch JPush on or
 * off, and clears the caches. Each action waits for a confirmation dialog, and only the OK handler
 * runs the change and updates its label. Clearing also removes the locally saved ad rows and their
 * files, then shows the newly measured cache size. A helper can make the status bar transparent
 * and pick its icon colour from the brightness of a fixed colour.
 */
package com.galravio.module_mine;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.FileUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.litePalTable.ADCacheTable;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.utils.CacheUtil;

import org.litepal.LitePal;

public class MineSettingActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private ImageView mineSetting_back;
    private RelativeLayout mineSetting_title_layout;
    private TextView mineSetting_title;
    private RelativeLayout mineSetting_PushSettings;
    private TextView mine_setting_get_cache_text;
    private RelativeLayout mineSetting_ClearCache;
    private TextView mineSetting_PushSettings_status;

    @Override
    protected int getLayoutId() {
        // The dark status bar theme is set as a side effect of supplying the layout id.
        setDarkStatusBarTheme(true);
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void initView() {
        mineSetting_back = findViewById(R.id.mineSetting_back);
        mineSetting_back.setOnClickListener(this);
        mineSetting_title = findViewById(R.id.mineSetting_title);
        mine_setting_get_cache_text = findViewById(R.id.mine_setting_get_cache_text);
        mineSetting_PushSettings_status = findViewById(R.id.mineSetting_PushSettings_status);

        mineSetting_title_layout = findViewById(R.id.mineSetting_title_layout);
        mineSetting_PushSettings = findViewById(R.id.mineSetting_PushSettings);
        mineSetting_PushSettings.setOnClickListener(this);
        mineSetting_ClearCache = findViewById(R.id.mineSetting_ClearCache);
        mineSetting_ClearCache.setOnClickListener(this);
        // The cache size text is measured once when the screen opens and measured again only after
        // a clear.
        mine_setting_get_cache_text.setText(CacheUtil.getTotalCacheSize(this));
        // The label shows the push state read from JPush when the screen opens.
        boolean pushStopped = JPushInterface.isPushStopped(BaseApp.mContext);
        if (!pushStopped) {//推送已开启
            mineSetting_PushSettings_status.setText("已开启");
        } else {//推送未开启
            mineSetting_PushSettings_status.setText("未开启");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mineSetting_back) {//返回
            finish();
        }
        if (v.getId() == R.id.mineSetting_PushSettings) {//推送设置
            // The current state is asked for again at tap time rather than read from the label, so
            // the dialog offers the right action.
            boolean pushStopped = JPushInterface.isPushStopped(BaseApp.mContext);
            if (!pushStopped) {//推送已开启
                MessageDialog.show(this, "提示", "确认要关闭推送服务吗?服务关闭后将接收不到推送信息!", "关闭", "取消")
                        .setOkButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                JPushInterface.stopPush(BaseApp.mContext);
                                // The label is switched right after the stop call, without asking
                                // JPush again.
                                mineSetting_PushSettings_status.setText("未开启");
                                return false;
                            }
                        });
            } else {//推送未开启
                MessageDialog.show(this, "提示", "开启服务后可以接收到推送的新闻信息,精彩新闻不容错过!", "开启", "取消")
                        .setOkButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                JPushInterface.resumePush(BaseApp.mContext);
                                mineSetting_PushSettings_status.setText("已开启");
                                return false;
                            }
                        });
            }
        }
        if (v.getId() == R.id.mineSetting_ClearCache) {//清除缓存
            MessageDialog.show(this, "提示", "确定清除应用缓存吗?", "确定", "取消")
                    .setOkButton(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // The app cache is cleared first, then the ad rows and files, and only
                            // then is the size measured again, so the text reflects both
                            // deletions.
                            CacheUtil.clearAllCache(MineSettingActivity.this);
                            deleteADData();
                            mine_setting_get_cache_text.setText(CacheUtil.getTotalCacheSize(MineSettingActivity.this));
                            return false;
                        }
                    });
        }
    }

    /**
     * 删除本地缓存的所有广告数据
     */
    private void deleteADData() {/*****删除数据库和本地对应的资源*****/
        /*****删除数据库所有行数据*****/
        String[] towhere = new String[]{"id > 0"};
        LitePal.deleteAll(ADCacheTable.class, towhere);
        /*****删除本地已存在的所有资源*****/
        FileUtils.deleteAllInDir(FilePath.ADCache);
    }

    /**
     * 全透状态栏
     */
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        // From Lollipop on, content is laid out under the status bar, and the bar draws its own
        // background in a transparent colour. On KitKat, only the translucent flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除透明状态栏
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏透明
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);////透明状态栏

        }
        double fontColor;//状态栏颜色的亮度
        // The luminance of white is 1.0, which is at least 0.5, so the light-status-bar flag is
        // applied and dark icons are drawn on the light bar.
        fontColor = ColorUtils.calculateLuminance(Color.parseColor("#FFFFFF"));
        if (fontColor >= 0.5) {//亮色背景时使用深色状态栏文字
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the bar ends up filled with the same white used for the
            // luminance check.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }

}
