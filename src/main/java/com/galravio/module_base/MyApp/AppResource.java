/*
 * Per-app configuration gathered as public static fields in nested classes: a theme color resource
 * id and hex color strings, drawable and mipmap resource ids, feature switches, column ids and a
 * password regex, display strings and menu labels. None of the fields are final, so any code can
 * reassign them at runtime and every later reader sees the new value. getMineBottomList reads the
 * MineBottomAllocationDefault labels at call time and pairs each with a mipmap icon, so a label
 * changed before the call shows up in the menu it builds.
 */
package com.galravio.module_base.MyApp;

import com.galravio.module_base.Bean.MineBottomBean;
import com.galravio.module_base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 每个App的配置项(颜色、图片、开关、栏目编号、文字)
 */
public class AppResource {

    /**
     * 颜色
     */
    public static class AppColor {
        //主题色(颜色资源ID)
        public static int app_theme_color = R.color.app_theme_color;
        //Tab选中颜色
        public static String tab_SelectColor = "#E53935";
        //Tab未选中颜色
        public static String tab_UnSelectColor = "#333333";
        //Tab指示器颜色
        public static String tab_LineColor = "#E53935";
        //评论用户名颜色
        public static String comment_user_nameColor = "#4A6FA5";
    }

    /**
     * Drawable资源
     */
    public static class AppDrawable {
        /**
         * Each field holds an R.drawable int id, not a Drawable; reassigning a field to another id
         * changes what every later reader gets.
         */
        public static int app_color = R.drawable.app_color;
        public static int app_login_button_default_bg_canClick = R.drawable.app_login_button_default_bg_canclick;
        public static int app_login_button_default_bg_canNotClick = R.drawable.app_login_button_default_bg_cannotclick;
        public static int app_theme_button_bg_gradient_radius_8 = R.drawable.app_theme_button_bg_gradient_radius_8;
        public static int app_theme_button_bg_left_radius_100 = R.drawable.app_theme_button_bg_left_radius_100;
        public static int app_theme_button_bg_radius_25 = R.drawable.app_theme_button_bg_radius_25;
        public static int app_theme_button_bg_radius_4 = R.drawable.app_theme_button_bg_radius_4;
        public static int app_theme_button_bg_radius_40 = R.drawable.app_theme_button_bg_radius_40;
        public static int app_theme_button_bg_radius_5 = R.drawable.app_theme_button_bg_radius_5;
        public static int video_tab_indicator_style = R.drawable.video_tab_indicator_style;
    }

    /**
     * 图片资源
     */
    public static class AppMipmap {
        public static int app_logo = R.mipmap.app_logo;
        //占位图
        public static int perch_pic_small = R.mipmap.perch_pic_small;
        /**
         * In the holders shown, perch_pic_big is the placeholder for big-image and video grid
         * covers, while perch_pic_small serves the default grid and the left- or right-image rows.
         */
        public static int perch_pic_big = R.mipmap.perch_pic_big;
        /**
         * Both the TV-live and the broadcast list holders set this same mipmap as their badge in
         * their constructors.
         */
        public static int ScriptStyle_TvLive_Sign = R.mipmap.ScriptStyle_TvLive_Sign;
        public static int event_list_in_progress = R.mipmap.event_list_in_progress;
        public static int event_list_state_stop = R.mipmap.event_list_state_stop;
        public static int fragment_fact_list_toUpFact_img = R.mipmap.fragment_fact_list_toUpFact_img;
        public static int is_subscription = R.mipmap.is_subscription;
        public static int no_subscription = R.mipmap.no_subscription;
        public static int mine_bg = R.mipmap.mine_bg;
        public static int my_invitation_code_back = R.mipmap.my_invitation_code_back;
        public static int play_news_send_img = R.mipmap.play_news_send_img;
        public static int subNum_Info_include_bg = R.mipmap.subNum_Info_include_bg;
    }

    /**
     * 功能开关与配置
     */
    public static class AppOther {
        //调试模式
        public static boolean Debug = true;
        //启动图/广告功能
        public static boolean Function_AD = true;
        //读报功能
        public static boolean isShowReadingNewspapers = false;
        //文章朗读
        public static boolean isShowReading = true;
        //新闻列表显示浏览量
        public static boolean newsShowEyes = true;
        //图集显示浏览量
        public static boolean atlasPageView = true;
        //视频显示浏览量
        public static boolean videoPageView = true;
        //外链显示创建时间
        public static boolean outerLinkCreateTime = true;
        //新闻评论可回复
        public static boolean Comment_News_CanReply = true;
        //短视频评论可回复
        public static boolean Comment_DY_CanReply = true;
        //登录页密码格式校验
        public static boolean LoginActivity_Pwd_Check = true;
        //服务栏目编号
        public static String ServiceColumnId = "200";
        //视频栏目编号
        public static String VideoColumnId = "100";
        //直播栏目编号
        public static String LiveColumnId = "300";
        //密码格式:6-16位字母和数字
        public static String passWord_Type = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        //底部Tab下标:视频、大家说
        public static int ModuleVideoIndex = 1;
        /**
         * ModuleVideoIndex (1) and ModuleFactIndex (2) are fixed ints with no link to the tab
         * list, so reordering the bottom tabs means updating both by hand.
         */
        public static int ModuleFactIndex = 2;
        //新闻列表图片圆角(dimen资源ID)
        public static int newsList_Pic_Radius = R.dimen.dp_5;
    }

    /**
     * 文字
     */
    public static class AppString {
        /**
         * These labels are Java strings, not string resources, so Android's locale-based resource
         * selection never swaps them.
         */
        public static String fact_data_name = "大家说";
        public static String service_titleName = "服务";
        public static String subscription_Title_Name = "订阅号";
        public static String video_title_text = "视频";
    }

    /**
     * "我的"页面底部菜单的名称
     */
    public static class MineBottomAllocationDefault {
        /**
         * getMineBottomList reads these fields at each call, so reassigning one before the menu is
         * built changes that item's text.
         */
        public static String userDataName = "个人资料";
        public static String userPopularizeName = "我的邀请码";
        public static String userFactName = "我的爆料";
        public static String contactUsName = "关于我们";
        public static String fontSizeName = "字体大小";
        public static String settingName = "设置";
        public static String feedbackName = "意见反馈";
        public static String authenticationName = "订阅号入驻";
    }

    /**
     * 提示图片
     */
    public static class PromptImg {
        //无网络
        public static int wwl = R.mipmap.wwl;
        //无数据
        public static int wsj = R.mipmap.wsj;
    }

    /**
     * "我的"页面底部菜单
     */
    public static List<MineBottomBean> getMineBottomList() {
        // A new list is built on every call, so a caller can add, remove or reorder items without
        // affecting later calls.
        List<MineBottomBean> list = new ArrayList<>();
        // Items are added in a fixed order that differs from the label declarations above:
        // authenticationName comes fourth, and feedbackName precedes contactUsName and
        // settingName.
        list.add(new MineBottomBean(MineBottomAllocationDefault.userDataName, R.mipmap.mine_item_user));
        list.add(new MineBottomBean(MineBottomAllocationDefault.userPopularizeName, R.mipmap.mine_item_invitation));
        list.add(new MineBottomBean(MineBottomAllocationDefault.userFactName, R.mipmap.mine_item_fact));
        list.add(new MineBottomBean(MineBottomAllocationDefault.authenticationName, R.mipmap.mine_item_authentication));
        list.add(new MineBottomBean(MineBottomAllocationDefault.fontSizeName, R.mipmap.mine_item_font));
        list.add(new MineBottomBean(MineBottomAllocationDefault.feedbackName, R.mipmap.mine_item_feedback));
        list.add(new MineBottomBean(MineBottomAllocationDefault.contactUsName, R.mipmap.mine_item_about));
        list.add(new MineBottomBean(MineBottomAllocationDefault.settingName, R.mipmap.mine_item_setting));
        // Eight entries are returned; any code that maps a clicked position back to an action must
        // follow this insertion order.
        return list;
    }
}
