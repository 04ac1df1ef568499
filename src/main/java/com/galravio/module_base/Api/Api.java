/*
 * Gathers the server endpoint URLs the app calls, grouped by feature, plus four share-link
 * strings. Each endpoint field is BaseApp.baseUrl followed by a fixed path; with a base B and no
 * trailing slash, CheckUp becomes B/api/app/version/newsVersion. These concatenations run once, in
 * declaration order, when Api is first initialized, so a later change to BaseApp.baseUrl does not
 * reach them, and a null base at that moment yields paths that start with the text null. Every
 * field except Ali_Login is non-final, so callers may replace a URL at run time, and all later
 * readers see the change.
 */
package com.galravio.module_base.Api;

import com.galravio.module_base.MyApp.BaseApp;

//项目具体配置项

public class Api {

    /**
     * Unlike the endpoint fields, these four share strings take nothing from BaseApp.baseUrl when
     * the class initializes; they start empty and, being non-final, hold whatever was last
     * assigned to them.
     */
    public static String shareNews = "";
    public static String shareVideo = "";
    public static String shareLive = "";
    public static String invitation = "";



//------------------------------项目公用接口-----------------------------------------------------------//

    //检查更新版本
    public static String CheckUp = BaseApp.baseUrl+"/api/app/version/newsVersion";
    //查询APP最新版本信息
    public static String GetVersionInfo = BaseApp.baseUrl+"/api/app/version/currentVersion";
    //分享前缀和图片地址
    public static String Get_SharePrefix = BaseApp.baseUrl+"/api/app/source/path";
    //浏览接口
    public static String Up_Browse = BaseApp.baseUrl+"/api/app/pageviews";


//------------------------------首页-----------------------------------------------------------//

    //获取子栏目
    public static String Home_GetClassificationChildren = BaseApp.baseUrl+"/api/app/column/list";
    //获取新闻列表
    public static String Home_GetClassificationChildrenForPage = BaseApp.baseUrl+"/api/app/column/listByPage";


//------------------------------直播事实-----------------------------------------------------------//

    //获取大家说列表
    public static String Fact_GetFactList = BaseApp.baseUrl+"/api/app/personalnews/list";

    //提交大家说
    public static String Fact_UpFact = BaseApp.baseUrl+"/personalnews/add";

    //删除大家说
    public static String Fact_Delete = BaseApp.baseUrl+"/api/app/personalnews/delete";

    //点赞大家说
    public static String Fact_Like = BaseApp.baseUrl+"/api/app/personalnews/like";




//------------------------------活动-----------------------------------------------------------//

    //新闻活动列表
    public static String Event_GetEventList = BaseApp.baseUrl+"/api/app/activity/list";

    //获取新闻活动详情信息
    public static String Event_Info = BaseApp.baseUrl+"/api/app/activity/detail";

    //用户活动信息投票
    public static String Event_Vote = BaseApp.baseUrl+"/api/app/activity/vote";


//------------------------------详情-----------------------------------------------------------//

    //根据新闻发布信息id接口
    public static String GetDetails = BaseApp.baseUrl+"/api/app/column/releaseInfo";
    //点赞
    public static String News_Zan = BaseApp.baseUrl+"/api/app/love";
    //收藏
    public static String News_Collection = BaseApp.baseUrl+"/api/app/collection";
    //业务评论列表
    public static String GetCommentList = BaseApp.baseUrl+"/api/app/comment/list";
    //业务评论发表
    public static String SendComment = BaseApp.baseUrl+"/api/app/comment/add";
    //业务评论点赞
    public static String CommentLike = BaseApp.baseUrl+"/api/app/comment/love";


//------------------------------登录注册-----------------------------------------------------------//

    //手机登录
    public static String Login_PassWord = BaseApp.baseUrl+"/api/app/user/login";

    //快捷登录
    public static String Login_Shortcut = BaseApp.baseUrl+"/api/app/user/quickLogin";

    //第三方登录
    public static String Login_OtherQuickLogin = BaseApp.baseUrl+"/api/app/user/otherQuickLogin";

    //第三方登录绑定手机号
    public static String Login_OtherBindingPhone = BaseApp.baseUrl+"/api/app/user/otherBindingPhone";

    //用户获取注册码
    public static String Login_GetCode = BaseApp.baseUrl+"/api/app/user/sendAuthCode";

    //获取登陆图片验证码
    public static String Login_GetImgCode = BaseApp.baseUrl+"/api/app/user/getImageCode";

    //用户初始化密码
    public static String Login_InitPassWord = BaseApp.baseUrl+"/api/app/user/initPwd";

    //忘记密码
    public static String Login_ForgetPassword = BaseApp.baseUrl+"/api/app/user/forgetPassword";

    //注销登录
    public static String Login_LoinOut = BaseApp.baseUrl+"/api/app/user/logout";

    //阿里云OSS认证
    public static final String Ali_Login = BaseApp.baseUrl+"/api/app/user/aLiLogin";



//------------------------------个人中心-----------------------------------------------------------//
    //用户信息
    public static String User_RefreshUser = BaseApp.baseUrl+"/api/app/user/refreshUser";
    //上传结果
    public static String User_UploadHeader = BaseApp.baseUrl+"/api/app/user/uploadHeader";
    //更新用户信息
    public static String User_UpdateUserInfo = BaseApp.baseUrl+"/api/app/user/updateUserInfo";
    //填写邀请人
    public static String User_RelationInviter = BaseApp.baseUrl+"/api/app/user/relationInviter";
    //邀请人列表
    public static String User_InviterList = BaseApp.baseUrl+"/api/app/user/InviterList";
    //邀请人信息
    public static String User_InviterInfo = BaseApp.baseUrl+"/api/app/user/InviterInfo";
    //我的评论
    public static String User_Fact = BaseApp.baseUrl+"/api/app/personalnews/minelist";
    //我的自媒体
    public static String SUBSCRIPTIONNUMBER_LISTBYUSER = BaseApp.baseUrl+"/api/app/subscriptionnumber/listbyuser";
    //我的收藏
    public static String COLLECTION_LIST = BaseApp.baseUrl+"/api/app/collection/list";
    //我的点赞
    public static String LOVE_LIST = BaseApp.baseUrl+"/api/app/love/list";
    //我的收藏，删除
    public static String COLLECTION_LIST_Delete = BaseApp.baseUrl+"/api/app/collection/delete";
    //我的点赞，删除
    public static String LOVE_LIST_Delete = BaseApp.baseUrl+"/api/app/love/delete";

    //我的点赞，收藏，自媒体个数
    public static String USER_COUNT = BaseApp.baseUrl+"/api/app/user/count";
    //机构人员管理人员调整
    public static String USER_CHANGE = BaseApp.baseUrl+"/api/app/user/change";

//------------------------------积分-----------------------------------------------------------//

    //任务列表（用户积分记录列表）
    public static String Integral_TaskList = BaseApp.baseUrl+"/api/app/points/myTask";

    //积分添加
    public static String Integral_Add = BaseApp.baseUrl+"/api/app/points/appTask";

    //积分明细
    public static String Integral_DetailsList = BaseApp.baseUrl+"/api/app/points/list";

//------------------------------自媒体遇见-----------------------------------------------------------//

    //获取默认推荐自媒体列表，无需登录
    public static String PaE_GetSubscription_Recommend_List = BaseApp.baseUrl+"/api/app/subscriptionnumber/list";
    //获取默认推荐自媒体新闻列表，无需登录
    public static String PaE_GetSubscription_Recommend_News_List = BaseApp.baseUrl+"/api/app/subscriptionnumber/listByPage";
    //获取默认推荐自媒体新闻列表，需要登录
    public static String PaE_GetSubscription_Recommend_News_List_ByUserId = BaseApp.baseUrl+"/api/app/subscriptionnumber/listByPageAndUserId";
    //获取自媒体分类列表，无需登录
    public static String PaE_GetSubscription_Classification_ByParentId = BaseApp.baseUrl+"/api/app/subscriptionnumber/classify";
    //获取自媒体分类列表ForPage，无需登录
    public static String PaE_GetSubscription_Classification = BaseApp.baseUrl+"/api/app/subscriptionnumber/classify/getAllChilren";
    //获取自媒体详情，无需登录
    public static String PaE_GetSubscription_Info = BaseApp.baseUrl+"/api/app/subscriptionnumber/info";
    //获取自媒体详情新闻列表，无需登录
    public static String PaE_GetSubscription_Info_Rec = BaseApp.baseUrl+"/api/app/subscriptionnumber/listByPageAndSNId";
    //查询是否已关注，需要登录
    public static String PaE_Subscription = BaseApp.baseUrl+"/api/app/subscriptionnumber/follow";
    //查询认证状态
    public static String PaE_GetAuthenticationStatus = BaseApp.baseUrl+"/api/app/subscriptionnumber/get";
    //申请认证
    public static String PaE_CommitAuthentication = BaseApp.baseUrl+"/subscriptionnumber/add";

//------------------------------问政-----------------------------------------------------------//

    //最新问答消息
    public static String POLITICS_UNIT = BaseApp.baseUrl+"/api/app/politics/unit";
    //根据分类获取单位列表
    public static String POLITICS_UNITCLASSIFY = BaseApp.baseUrl+"/api/app/politics/unitclassify";
    //获取某单位所有已经回复的问题列表
    public static String POLITICS_LIST = BaseApp.baseUrl+"/api/app/politics/list";
    //根据问题ID获取问题详情，以及其所有回复列表
    public static String POLITICS_POLITICSDETAIL = BaseApp.baseUrl+"/api/app/politics/politicsdetail";
    //发布问题
    public static String POLITICS_CREATEQUESTION = BaseApp.baseUrl+"/api/app/politics/createquestion";
    //用户确认问题已解决
    public static String POLITICS_UPDATETOSOLVE = BaseApp.baseUrl+"/api/app/politics/updateToSolve";
    //用户回复单位的回复
    public static String POLITICS_CREATEREPLY = BaseApp.baseUrl+"/api/app/politics/createreply";



//------------------------------公用-----------------------------------------------------------//

    //搜索
    public static String Search = BaseApp.baseUrl+"/api/common/solr";

    //广告
    public static String Advert = BaseApp.baseUrl+"/api/app/advert";

    //发票信息
    public static String InvoiceMsg = BaseApp.baseUrl+"/api/app/bill/add";
    //获取天气信息
    public static String WeatherInfo = BaseApp.baseUrl+"/api/common/weather/city";

    //获取~~省市区形象IP的栏目ID，无需登录
    public static String findColumnIdByCityCode = BaseApp.baseUrl+"/api/app/column/findColumnIdByCityCode";

    //当前城市信息
    public static String cityGet = BaseApp.baseUrl+"/api/app/city/get";
}
