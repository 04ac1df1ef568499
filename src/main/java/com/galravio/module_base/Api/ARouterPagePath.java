/*
 * Defines the route path strings used to open screens and fragments by name, grouped into one
 * nested class per kind of page. Each value has the form /group/Name, where the group names the
 * module that owns the page, for example /module_login/LoginActivity; the two Login_ fragment
 * paths add a third segment. Every field is public static final with a literal value, so each is a
 * compile-time constant. Each one is copied into the classes that read it and can be used as an
 * annotation element value, so changing a path means rebuilding those readers too.
 */
package com.galravio.module_base.Api;

/**
 * The nested classes take the simple names Activity and Fragment, so code that also imports the
 * platform types of those names must write ARouterPagePath.Activity and ARouterPagePath.Fragment
 * to reach these.
 */
public class ARouterPagePath {

    //项目主页面
    public static class Activity{
        /**
         * The only path whose group is app rather than a module_ name.
         */
        public static final String MainActivity = "/app/MainActivity";
        /**
         * 直播*/
        public final static String PlayLiveActivity = "/module_live/PlayLiveActivity";
        /**
         * 视频*/
        public final static String PlayVideoActivity = "/module_video/PlayVideoActivity";
        /**
         * 新闻*/
        public final static String PlayNewsActivity = "/module_news/PlayNewsActivity";
        /**
         * 直播活动*/
        public final static String PlayLiveEventActivity = "/module_live_event/PlayLiveEventActivity";
        /*
         * 抖音*/
        public final static String DouYinActivity = "/module_douyin/DouYinActivity";
        //广播
        public static final String PlayBroadcastActivity = "/module_broadcast/PlayBroadcastActivity";

        /**
         * 加载图片Activity*/
        public static final String PlayImagesActivity = "/module_base/PlayImagesActivity";

        /**
         * The generic screens from here to SearchActivity share the module_base group with the
         * image viewer above.
         */
        public static final String MoreDataListActivity = "/module_base/MoreDataListActivity";

        public static final String WebActivity = "/module_base/WebActivity";

        public static final String SmallProgramWebActivity = "/module_base/SmallProgramWebActivity";

        public static final String PositioningActivity = "/module_base/PositioningActivity";

        public static final String SearchActivity = "/module_base/SearchActivity";

        //活动
        public static final String EventActivity = "/module_event/EventActivity";

        /**
         * Event screens sit in module_event, the same group as EventFragment.
         */
        public static final String EventDataActivity = "/module_event/EventDataActivity";

        public static final String EventVoteActivity = "/module_event/EventVoteActivity";

        public static final String EventMsgActivity = "/module_event/EventMsgActivity";

        //事实
        public static final String FactActivity = "/module_fact/FactActivity";

        /**
         * Fact screens share module_fact with four of the fragments below: XCFactFragment,
         * FactFragment, FactListFragment and CentreFragment.
         */
        public static final String FactMsgActivity = "/module_fact/FactMsgActivity";

        public static final String UpFactActivity = "/module_fact/UpFactActivity";


        //登录注册
        public static final String LoginActivity = "/module_login/LoginActivity";

        /**
         * This is a different route from BindingPhoneActivity further down, which sits in the
         * module_mine group; the two are told apart by path.
         */
        public static final String Login_BindPhoneActivity = "/module_login/Login_BindPhoneActivity";

        public static final String Login_Forget_Pwd_Activity = "/module_login/Login_Forget_Pwd_Activity";

        public static final String Login_InitPwd_Activity = "/module_login/Login_InitPwd_Activity";

        //个人中心
        public static final String ChannelActivity = "/module_home/ChannelActivity";

        public static final String BindingSettingActivity = "/module_mine/BindingSettingActivity";

        public static final String BindingPhoneActivity = "/module_mine/BindingPhoneActivity";

        public static final String ChangeBindingPhoneActivity = "/module_mine/ChangeBindingPhoneActivity";

        public static final String ChangeUserDataActivity = "/module_mine/ChangeUserDataActivity";

        public static final String MyInvitationMsgActivity = "/module_mine/MyInvitationMsgActivity";

        public static final String OnlyListActivity = "/module_mine/OnlyListActivity";//收藏，点赞

        //积分系统
        public final static String MyIntegralActivity = "/module_integral/MyIntegralActivity";
        /**
         * All integral routes use the module_integral group.
         */
        public final static String IntegralDetailsActivity = "/module_integral/IntegralDetailsActivity";
        public final static String ExchangeRecordActivity = "/module_integral/ExchangeRecordActivity";

        //自媒体（遇见）
        public final static String SubscriptionNumMoreActivity = "/module_pae_number/SubscriptionNumMoreActivity";

        /**
         * The module_pae_number group holds these self-media screens as well as the
         * SubscriptionNum, SubscriptionNewsList and SubMoreGridData fragments.
         */
        public final static String SubscriptionNumActivity = "/module_pae_number/SubscriptionNumActivity";

        public final static String SubscriptionNumInfoActivity = "/module_pae_number/SubscriptionNumInfoActivity";

        public final static String Settled_Institutions_Activity = "/module_pae_number/Settled_Institutions_Activity";

        public final static String Settled_V_Activity = "/module_pae_number/Settled_V_Activity";

        public final static String SettledStatusActivity = "/module_pae_number/SettledStatusActivity";

        public final static String ApplyForEntryActivity = "/module_pae_number/ApplyForEntryActivity";

        //网络问政
        public final static String NetAskPoliticsActivity = "/module_net_ask_politics/NetAskPoliticsActivity";

        /**
         * Net-ask-politics screens share the module_net_ask_politics group with
         * NetAskPoliticsFragment.
         */
        public final static String AllUnitsActivity = "/module_net_ask_politics/AllUnitsActivity";

        public final static String UnitDetailsActivity = "/module_net_ask_politics/UnitDetailsActivity";

        public final static String NoResponseActivity = "/module_net_ask_politics/NoResponseActivity";

        public final static String AlreadyResponseActivity = "/module_net_ask_politics/AlreadyResponseActivity";

        public final static String ResolvedActivity = "/module_net_ask_politics/ResolvedActivity";

        public final static String AdvisoryDetailsActivity = "/module_net_ask_politics/AdvisoryDetailsActivity";

        public final static String WriteBackActivity = "/module_net_ask_politics/WriteBackActivity";

        public final static String ConsultingQuestionsActivity = "/module_net_ask_politics/ConsultingQuestionsActivity";
    }


    //Fragment
    public static class Fragment{
        //直播事实
        public final static String XCFactFragment = "/module_fact/XCFactFragment";
        /**
         * Fragment paths follow the same /group/Name form, so a fragment and a screen from one
         * module share a group.
         */
        public final static String FactFragment = "/module_fact/FactFragment";
        //视频
        public final static String VideoFragment= "/module_video/VideoFragment";
        //活动
        public final static String EventFragment= "/module_event/EventFragment";
        //通用
        public final static String FactListFragment= "/module_fact/FactListFragment";
        //登录注册-密码登录
        public final static String Login_PassWord= "/module_login/login/PassWord";
        //登录注册-验证码登录
        public final static String Login_Shortcut= "/module_login/login/Shortcut";
        //WebView
        public final static String PlayWebFragment= "/module_base/PlayWebFragment";
        //WebView
        public final static String WebViewFragment= "/module_base/WebViewFragment";
        //组件
        public final static String ComponentViewFragment= "/module_base/ComponentViewFragment";
        //组件
        public final static String ComponentGroupViewFragment= "/module_base/ComponentGroupViewFragment";
        //视频宫格
        public final static String VideoGridFragment= "/module_base/VideoGridFragment";

        public final static String SubscriptionNewsListFragment= "/module_pae_number/SubscriptionNewsListFragment";

        /**
         * The only route in the module_comment group.
         */
        public final static String CommentFragment= "/module_comment/CommentFragment";

        public final static String NetAskPoliticsFragment= "/module_net_ask_politics/NetAskPoliticsFragment";

        public final static String SubscriptionNumFragment= "/module_pae_number/SubscriptionNumFragment";

        public final static String SubscriptionNumMoreStyleFragment= "/module_pae_number/SubscriptionNumMoreStyleFragment";

        /**
         * Although it has its own name, it is grouped under module_fact with the fact fragments.
         */
        public final static String CentreFragment= "/module_fact/CentreFragment";

        public final static String SubMoreGridDataFragment = "/module_pae_number/SubMoreGridDataFragment";

    }




}
