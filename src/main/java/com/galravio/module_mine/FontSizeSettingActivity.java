/*
 * Lets the user choose one of four fixed article text scales and stores the choice under the
 * "newsFontSize" key. When the screen opens, the stored value, or 100 if absent, is read and
 * highlighted. Each tap saves the new value and immediately re-highlights, so the list always
 * reflects the last saved choice.
 */
package com.galravio.module_mine;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;

/**
 * 字体大小：文章页面(PlayNewsActivity)按 AppSp "newsFontSize" 缩放文字(百分比)
 */
public class FontSizeSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = "FontSizeSettingActivity";

    /**
     * Stored and compared as exact ints. A stored value equal to none of these four leaves every
     * option unhighlighted.
     */
    private static final int FontSize_Small = 80;
    private static final int FontSize_Default = 100;
    private static final int FontSize_Big = 120;
    private static final int FontSize_MaxBig = 150;

    private ImageView font_size_back;
    private TextView font_size_small;
    private TextView font_size_default;
    private TextView font_size_big;
    private TextView font_size_maxBig;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_font_size_setting;
    }

    @Override
    protected void initView() {
        font_size_back = findViewById(R.id.font_size_back);
        font_size_small = findViewById(R.id.font_size_small);
        font_size_default = findViewById(R.id.font_size_default);
        font_size_big = findViewById(R.id.font_size_big);
        font_size_maxBig = findViewById(R.id.font_size_maxBig);

        font_size_back.setOnClickListener(this);
        font_size_small.setOnClickListener(this);
        font_size_default.setOnClickListener(this);
        font_size_big.setOnClickListener(this);
        font_size_maxBig.setOnClickListener(this);

        // Reads through BaseApp.AppSp, while saveFontSize writes through spUtils.getAppSPED().
        // Both sides must keep the same "newsFontSize" key.
        showSelect(BaseApp.AppSp.getInt("newsFontSize", FontSize_Default));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.font_size_back) {
            finish();
        }
        if (v.getId() == R.id.font_size_small) {
            saveFontSize(FontSize_Small);
        }
        if (v.getId() == R.id.font_size_default) {
            saveFontSize(FontSize_Default);
        }
        if (v.getId() == R.id.font_size_big) {
            saveFontSize(FontSize_Big);
        }
        if (v.getId() == R.id.font_size_maxBig) {
            saveFontSize(FontSize_MaxBig);
        }
    }

    /**
     * 保存字体大小
     */
    private void saveFontSize(int fontSize) {
        Log.d(TAG, "字体大小 --> " + fontSize);
        // The value is written before showSelect runs, so the highlight matches what was saved.
        BaseApp.spUtils.getAppSPED().putInt("newsFontSize", fontSize).commit();
        showSelect(fontSize);
    }

    /**
     * 选中的一项显示主题色
     */
    private void showSelect(int fontSize) {
        // For example, fontSize 120 gives only font_size_big the theme color and the selected
        // state. The other three get 0xFF333333 and are not selected.
        int selectColor = getResources().getColor(AppResource.AppColor.app_theme_color);
        font_size_small.setTextColor(fontSize == FontSize_Small ? selectColor : 0xFF333333);
        font_size_default.setTextColor(fontSize == FontSize_Default ? selectColor : 0xFF333333);
        font_size_big.setTextColor(fontSize == FontSize_Big ? selectColor : 0xFF333333);
        font_size_maxBig.setTextColor(fontSize == FontSize_MaxBig ? selectColor : 0xFF333333);
        font_size_small.setSelected(fontSize == FontSize_Small);
        font_size_default.setSelected(fontSize == FontSize_Default);
        font_size_big.setSelected(fontSize == FontSize_Big);
        font_size_maxBig.setSelected(fontSize == FontSize_MaxBig);
    }
}
