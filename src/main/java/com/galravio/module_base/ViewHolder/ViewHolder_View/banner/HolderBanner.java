/*
 * Binds one column record to an auto-playing image carousel inside a list row, with an optional
 * header and a divider line. The constructor looks up the child views once and stretches the root
 * to the screen width. setBannerLayout and setBannerStyle size and style the carousel, and setData
 * chooses the adapter, starts playback and routes taps. The adapter and the tap listener both read
 * the same script list taken from the bean, so a tapped position maps directly to an entry of that
 * list.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_View.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.BannerAdapter_Fresco;
import com.galravio.module_base.utils.DimenUtils;
import com.galravio.module_base.utils.PageUtils;

import java.util.List;

public class HolderBanner extends RecyclerView.ViewHolder {

    private Context context;

    private LinearLayout component_banner_rootView;//根布局
    private RelativeLayout component_banner_title_Layout;//标题布局
    private View component_banner_line;//上下分割线
    private TextView component_banner_title_name;//标题
    public Banner custom_banner;//轮播图
    private Gson gson;

    private String radius = "0";//圆角角度
    private String height = "180"; //轮播图高度
    /**
     * These values double as the gravity argument: 0, 1 and 2 are passed unchanged to
     * setIndicatorGravity, while -1 means no indicator is installed.
     */
    public int Indicator_No = -1;//无指示器
    public int Indicator_Lift = 0;//左侧指示器
    public int Indicator_CENTER = 1;//中间指示器
    public int Indicator_RIGHT = 2;//右侧指示器


    public HolderBanner(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;

        component_banner_rootView = itemView.findViewById(R.id.component_banner_rootView);
        component_banner_title_Layout = itemView.findViewById(R.id.component_banner_title_Layout);
        component_banner_line = itemView.findViewById(R.id.component_banner_line);
        component_banner_title_name = itemView.findViewById(R.id.component_banner_title_name);
        custom_banner = itemView.findViewById(R.id.component_banner_view);

        gson = new Gson();
        //设置根布局的宽度为屏幕宽度
        component_banner_rootView.getLayoutParams().width = ScreenUtils.getScreenWidth();
    }

    /**
     * 设置轮播图的布局
     *
     * @param radius 圆角角度
     * @param height 轮播图高度
     * @param left   左右边距
     * @param top    上下边距
     */
    public void setBannerLayout(int radius, int height, int left, int top) {

        //设置圆角
        custom_banner.setBannerRound(radius);
        //设置高度
        ViewGroup.LayoutParams params = custom_banner.getLayoutParams();
        // The carousel's layout params must be LinearLayout params, otherwise this cast throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
        // Height, left and top go through DimenUtils before use, while radius goes to
        // setBannerRound as given. Left is applied to both sides and top to both top and bottom,
        // so the margins are always symmetric.
        layoutParams.height = DimenUtils.getInstance().getPX(height);
        layoutParams.setMargins(DimenUtils.getInstance().getPX(left), DimenUtils.getInstance().getPX(top), DimenUtils.getInstance().getPX(left), DimenUtils.getInstance().getPX(top));
        custom_banner.setLayoutParams(layoutParams);
    }

    /**
     *
     * @param indicatorStyle 指示器样式
     * @param switchingTime 轮播切换时间（秒）
     */
    public void setBannerStyle(int indicatorStyle, int switchingTime) {
        // Any value other than -1 installs a rectangle indicator. A value outside 0 to 2 keeps the
        // indicator but skips the gravity call, so the carousel keeps its existing gravity.
        if (indicatorStyle != Indicator_No) {
            custom_banner.setIndicator(new RectangleIndicator(context));
            if (indicatorStyle == Indicator_Lift) {
                //左侧指示器
                custom_banner.setIndicatorGravity(Indicator_Lift);
            } else if (indicatorStyle == Indicator_CENTER) {
                //中间指示器
                custom_banner.setIndicatorGravity(Indicator_CENTER);
            } else if (indicatorStyle == Indicator_RIGHT) {
                //右侧指示器
                custom_banner.setIndicatorGravity(Indicator_RIGHT);
            }
            // Indicator width is set for every shown style. The loop time below turns seconds into
            // milliseconds; for example, 3 becomes 3000.
            custom_banner.setIndicatorWidth(DimenUtils.getInstance().getPX(R.dimen.dp_3), DimenUtils.getInstance().getPX(R.dimen.dp_10));
        }
        //自动轮播
        custom_banner.isAutoLoop(true);
        //轮播切换时间
        custom_banner.setLoopTime(switchingTime * 1000);
    }

    public void setData(ColumnChildBean bean) {

        // The list is kept in a local so the click listener below indexes the same list the
        // adapter was built from.
        List<ColumnChildBean.ScriptsBean> bannerData = bean.getScripts();
        //标题
        if (bean.getColumnHeaderflag() == 1) {
            component_banner_title_Layout.setVisibility(View.VISIBLE);
            component_banner_title_name.setText(bean.getColumnName());
        } else {
            component_banner_title_Layout.setVisibility(View.GONE);
            // The text is cleared when hidden so a recycled row does not keep the previous
            // column's name.
            component_banner_title_name.setText("");
        }

        // Style 128 always shows the divider and sets the adapter's last flag, ignoring the
        // turn-title flag. Any other style hides the divider and lets getColumnTurntitleflag()
        // decide the third adapter argument.
        if (bean.getColumnStyle() == 128) {
            //显示分割线
            component_banner_line.setVisibility(View.VISIBLE);
            custom_banner.setAdapter(new BannerAdapter_Fresco(context, bannerData, false, true));
        } else {
            component_banner_line.setVisibility(View.GONE);
            if (bean.getColumnTurntitleflag() == 1) {
                //显示标题
                custom_banner.setAdapter(new BannerAdapter_Fresco(context, bannerData, true, false));
            } else {
                //不显示标题
                custom_banner.setAdapter(new BannerAdapter_Fresco(context, bannerData, false, false));
            }
        }

        // The column id is stored as the view tag, marking which column the carousel currently
        // shows.
        custom_banner.setTag(bean.getColumnId());
        custom_banner.start();

        custom_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The position indexes bannerData, the same list handed to the adapter, and the
                // chosen entry opens as an activity page.
                PageUtils.getInstance().selectPage(context, bannerData.get(position), PageUtils.getInstance().PageType_Activity);
            }
        });
    }
}
