/*
 * Routes content items and in-app link strings to screens through ARouter paths, and builds
 * ARouter-resolved fragments for columns, web pages, video grids and comments. The one shared
 * instance holds no state but two page-type strings, so each call works from its arguments and
 * BaseApp values. selectPage leads to selectActivity, which picks a to* method by the item's
 * release source type. Those methods check the item's id, log it and navigate with extras.
 * toARouterActivity parses in-app links with getLinkParams and passes the ids found back into the
 * same to* methods as overrides, or posts a ChangeModuleEB to switch the home screen.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.SettledStatusBean;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PageUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process; nothing here
     * resets it.
     */
    private static PageUtils instance;

    // 页面 Activity Fragment 跳转 action 类型
    public String PageType_Activity = "Activity";
    /**
     * Callers pass one of these two strings to selectPage, which matches with equals, so any other
     * spelling or case matches neither.
     */
    public String PageType_Fragment = "Fragment";

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private PageUtils() {
    }

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static PageUtils getInstance() {
        if (instance == null) {
            instance = new PageUtils();
        }
        return instance;
    }

    /**
     *    跳转Activity
     * @param context
     * @param bean
     * @param pageType
     */
    public void selectPage(Context context, ColumnChildBean.ScriptsBean bean, String pageType) {
        // 跳转 Activity 页面
        if (pageType.equals(PageType_Activity)) {
            // pageType is compared with equals, so it must be non-null; any value other than the
            // two field strings returns without navigating.
            selectActivity(context, bean);

            // 跳转 Fragment 页面
        } else if (pageType.equals(PageType_Fragment)) {

        }
    }


    /**
     *    跳转Activity
     * @param context
     * @param bean
     */
    public void selectActivity(Context context, ColumnChildBean.ScriptsBean bean) {
        // 跳转新闻详情页面
        if (bean.getReleaseSourceType() == 1) {
            // Each type is tested in its own if rather than else-if; a bean has one type, so at
            // most one branch runs. A type matching none of the checked values, such as 0, opens
            // nothing.
            toPlayNewsActivity(context, bean);
        }
        // 跳转视频详情页面
        if (bean.getReleaseSourceType() == 2) {
            toPlayVideoActivity(context, bean);
        }
        // 跳转相册详情页面
        if (bean.getReleaseSourceType() == 3) {
            toPlayImagesActivity(context, bean);
        }
        // 跳转链接页面
        if (bean.getReleaseSourceType() == 4) {
            toARouterActivity(context, bean);
        }
        // 跳转直播页面
        if (bean.getReleaseSourceType() == 5) {
            // Types 5 and 6 share toPlayLiveActivity and differ only in the liveType string, which
            // picks the TV or event screen there.
            toPlayLiveActivity(context, bean, "TV");
        }
        if (bean.getReleaseSourceType() == 6) {
            toPlayLiveActivity(context, bean, "Event");
        }
        if (bean.getReleaseSourceType() == 7) {
            // Unlike the news, video and live methods, the broadcast route takes no override id;
            // the bean's own id is always sent.
            toPlayBroadcastActivity(context, bean);
        }
        // 跳转网站/小程序
        if (bean.getReleaseSourceType() == 8) {

        }

        // 跳转阿里ARouter框架 页面
        if (bean.getReleaseSourceType() == 9999) {
            // Type 9999 treats linkUrl as a raw ARouter path and passes customMap entries as
            // string extras; with a null map the page opens without extras.
            openARouterPath(bean.getLinkUrl(), bean.getCustomMap());
        }
    }



    /**
     *    跳转广播详情页面
     * @param context
     * @param bean
     */
    private void toPlayBroadcastActivity(Context context, ColumnChildBean.ScriptsBean bean) {
        // From selectActivity this runs only for type 7, so there the type test never fails and
        // the id test decides. context is used only for the toast; navigation is called without
        // it.
        if (bean.getReleaseSourceId() == null || bean.getReleaseSourceId().length() <= 0 || bean.getReleaseSourceType() == 0) {
            Toast.makeText(context, "该直播找不到了", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("PageUtils","获取广播详情 toPlayBroadcastActivity resourceId --> " + bean.getReleaseSourceId());
            Log.d("PageUtils","获取广播详情 toPlayBroadcastActivity type --> " + bean.getReleaseSourceType());

            ARouter.getInstance()
                    .build("/module_broadcast/PlayBroadcastActivity")
                    .withString("resourceId", bean.getReleaseSourceId())
                    .withInt("type", bean.getReleaseSourceType())
                    .navigation();
        }

    }



    /**
     *    跳转新闻资讯详情页面
     * @param context
     * @param bean
     */
    public void toPlayNewsActivity(Context context, ColumnChildBean.ScriptsBean bean, String... sourceId) {
        // Validation always looks at the bean's own releaseSourceId, even when an override id is
        // passed in sourceId. A link-driven call whose bean id is empty shows the toast instead of
        // opening sourceId[0].
        if (bean.getReleaseSourceId() == null || bean.getReleaseSourceId().length() <= 0 || bean.getReleaseSourceType() == 0) {
            // Reached from selectActivity with type 1, or from toARouterActivity for a newsDetail
            // link, where the type extra is the bean's own type, 4 when the link came through
            // selectActivity.
            Toast.makeText(context, "该文稿找不到了", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("PageUtils","获取新闻详情 toPlayNewsActivity resourceId --> " + bean.getReleaseSourceId());
            Log.d("PageUtils","获取新闻详情 toPlayNewsActivity type --> " + bean.getReleaseSourceType());

            // A link-driven call always passes one element, so this branch runs even when that
            // element is null because the link had no sourceId, and the page then gets a null
            // resourceId. Example: link params {sourceId=42} send "42", not the bean's id.
            if (sourceId.length > 0) {
                ARouter.getInstance()
                        .build("/module_news/PlayNewsActivity")
                        .withString("resourceId", sourceId[0])
                        .withInt("type", bean.getReleaseSourceType())
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/module_news/PlayNewsActivity")
                        .withString("resourceId", bean.getReleaseSourceId())
                        .withInt("type", bean.getReleaseSourceType())
                        .navigation();
            }
        }
    }


    /**
     *    跳转视频详情页面
     * @param context
     * @param bean
     * @param sourceId
     */
    public void toPlayVideoActivity(Context context, ColumnChildBean.ScriptsBean bean, String... sourceId) {
        // Unlike toPlayNewsActivity, the whole body sits in try/catch, so a runtime failure during
        // the check or navigation is printed and swallowed, leaving no page and no toast.
        try {
            if (bean.getReleaseSourceId() == null || bean.getReleaseSourceId().length() <= 0 || bean.getReleaseSourceType() == 0) {
                Toast.makeText(context, "该视频找不到了", Toast.LENGTH_SHORT).show();
            } else {
                Log.d("PageUtils","获取视频详情 toPlayVideoActivity resourceId --> " + bean.getReleaseSourceId());
                Log.d("PageUtils","获取视频详情 toPlayVideoActivity type --> " + bean.getReleaseSourceType());

                // The override rule matches toPlayNewsActivity: sourceId[0] replaces the id, the bean's
                // id must still be non-empty, and "type" stays the bean's type.
                if (sourceId.length > 0) {
                    ARouter.getInstance()
                            .build("/module_video/PlayVideoActivity")
                            .withString("resourceId", sourceId[0])
                            .withInt("type", bean.getReleaseSourceType())
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/module_video/PlayVideoActivity")
                            .withString("resourceId", bean.getReleaseSourceId())
                            .withInt("type", bean.getReleaseSourceType())
                            .navigation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     *    跳转直播详情页面
     * @param context
     * @param bean
     * @param sourceId
     */
    public void toPlayLiveActivity(Context context, ColumnChildBean.ScriptsBean bean, String liveType, String... sourceId) {
        try {
            // The same id check guards both the TV and the event paths, even though the TV web
            // branch below reads activityLivePath rather than the id.
            if (bean.getReleaseSourceId() == null || bean.getReleaseSourceId().length() <= 0 || bean.getReleaseSourceType() == 0) {
                Toast.makeText(context, "该直播找不到了", Toast.LENGTH_SHORT).show();
            } else {
                Log.d("PageUtils","获取直播详情 toPlayLiveActivity videoUrl --> " + bean.getLiveUrl());
                Log.d("PageUtils","获取直播详情 toPlayLiveActivity userHeadPath --> " + bean.getCreateUserHeadLowUrl());
                Log.d("PageUtils","获取直播详情 toPlayLiveActivity videoName --> " + bean.getTitle());
                Log.d("PageUtils","获取直播详情 toPlayLiveActivity videoMsg --> " + bean.getWord());
                Log.d("PageUtils","获取直播详情 toPlayLiveActivity resourceId --> " + bean.getReleaseSourceId());
                Log.d("PageUtils","获取直播详情 toPlayLiveActivity type --> " + bean.getReleaseSourceType());
                Log.d("PageUtils","获取直播详情 toPlayLiveActivity ActivityLiveType --> " + bean.getActivityLiveType());
                // 电视直播详情
                if (liveType.equals("TV")) {
                    // 判断 直播方式
                    if(bean.getActivityLiveType() == 1.0){
                        // 直接跳转网页
                        ARouter.getInstance()
                                .build("/module_base/WebActivity")
                                .withString("webUrl",bean.getActivityLivePath())
                                .navigation();

                    }
                    else{
                        // Reached when activityLiveType is anything but 1. A value of 1 opens
                        // activityLivePath in WebActivity and ignores sourceId.
                        if (sourceId.length > 0) {
                            ARouter.getInstance()
                                    .build("/module_live/PlayLiveActivity")
                                    .withString("liveType", liveType)
                                    .withString("resourceId", sourceId[0])
                                    .withInt("type", bean.getReleaseSourceType())
                                    .navigation();
                        } else {
                            ARouter.getInstance()
                                    .build("/module_live/PlayLiveActivity")
                                    .withString("liveType", liveType)
                                    .withString("resourceId", bean.getReleaseSourceId())
                                    .withInt("type", bean.getReleaseSourceType())
                                    .navigation();
                        }
                    }


                    // 活动直播详情
                } else if (liveType.equals("Event")) {
                    // The event screen has no web branch and applies the same override rule as a
                    // ternary. A liveType other than TV or Event, compared case-sensitively, opens
                    // nothing.
                    ARouter.getInstance()
                            .build("/module_live_event/PlayLiveEventActivity")
                            .withString("liveType", liveType)
                            .withString("resourceId", sourceId.length > 0 ? sourceId[0] : bean.getReleaseSourceId())
                            .withInt("type", bean.getReleaseSourceType())
                            .navigation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     *    跳转相册详情页面
     * @param context
     * @param bean
     */
    public void toPlayImagesActivity(Context context, ColumnChildBean.ScriptsBean bean) {
        // Shows the same not-found text as the news page. No override id and no type extra: the
        // album screen gets the bean's id and its title, which may be null.
        if (bean.getReleaseSourceId() == null || bean.getReleaseSourceId().length() <= 0 || bean.getReleaseSourceType() == 0) {
            Toast.makeText(context, "该文稿找不到了", Toast.LENGTH_SHORT).show();
        } else {
            Log.d("PageUtils","获取图集详情 toPlayImagesActivity resourceId --> " + bean.getReleaseSourceId());
            Log.d("PageUtils","获取图集详情 toPlayImagesActivity type --> " + bean.getReleaseSourceType());
            ARouter.getInstance()
                    .build("/module_base/PlayImagesActivity")
                    .withString("resourceId", bean.getReleaseSourceId())
                    .withString("imagesTitle", bean.getTitle())
                    .navigation();
        }
    }


    /**
     *    通过 ARouter 管理的 页面
     * @param context
     * @param bean
     */
    public void toARouterActivity(Context context, ColumnChildBean.ScriptsBean bean) {
        // A null or empty linkUrl is only logged; no toast is shown.
        if (bean.getLinkUrl() == null || bean.getLinkUrl().length() <= 0) {
            Log.d("PageUtils","跳转网页 地址为空");
        } else {
            // 跳转外部网页
            Log.d("PageUtils","跳转链接 即将加载网址 --> " + bean.getLinkUrl());
            // Any link beginning with http, which covers https too, opens in WebActivity, and none
            // of the in-app markers below are checked.
            if (bean.getLinkUrl().startsWith("http") || bean.getLinkUrl().startsWith("https")) {
                ARouter.getInstance().build("/module_base/WebActivity")
                        .withString("webUrl", bean.getLinkUrl())
                        .navigation();
            } else if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/")) {

                // 主页面
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/home")) {
                    // Splitting on the regex home\? separates the query. Example: a link ending in
                    // home?index=2&columnIndex=1 gives two parts, params {index=2, columnIndex=1},
                    // opens MainActivity and posts module 2, column 1. A link ending in home with
                    // no ? gives one part and only opens MainActivity.
                    String[] split = bean.getLinkUrl().split("home\\?");
                    if (split.length == 1) {
                        // 首页 首页列表
                        ARouter.getInstance().build("/app/MainActivity").navigation();
                    } else if (split.length > 1) {
                        // 栏目Activity
                        Map<String, String> linkParams = getLinkParams(split[split.length - 1]);
                        // MainActivity is started before the event is posted; a plain EventBus
                        // post is not sticky, so only subscribers registered at the moment of
                        // posting receive it.
                        ARouter.getInstance().build("/app/MainActivity").navigation();
                        // index must be present and numeric; Integer.parseInt throws on a null or
                        // non-numeric value, and nothing here catches it. Without columnIndex the
                        // event keeps column 0.
                        ChangeModuleEB changeModuleEB = new ChangeModuleEB();
                        // 模块位置
                        int moduleIndex = Integer.parseInt(linkParams.get("index"));
                        changeModuleEB.setModulsIndex(moduleIndex);
                        // 栏目位置
                        if (linkParams.get("columnIndex") != null) {
                            int columnIndex = Integer.parseInt(linkParams.get("columnIndex"));
                            changeModuleEB.setColumnIndex(columnIndex);
                        }
                        EventBus.getDefault().post(changeModuleEB);
                    }
                }

                // 搜索页面
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/searchInput")) {
                    openARouterPath("/module_base/SearchActivity", null);
                }

                // 新闻详情页面
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/newsDetail")) {
                    // Splitting on Detail\? and taking the last part yields the query; a link
                    // without Detail? has the whole link parsed as parameters. A missing sourceId
                    // is passed on as a null override, not as an empty array.
                    String[] split = bean.getLinkUrl().split("Detail\\?");
                    Map<String, String> linkParams = getLinkParams(split[split.length - 1]);
                    toPlayNewsActivity(context, bean, linkParams.get("sourceId"));
                }

                // 视频详情页面
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/videoDetail")) {
                    // Same query extraction as newsDetail; the bean still needs its own non-empty
                    // id, or the video toast is shown instead of opening the override.
                    String[] split = bean.getLinkUrl().split("Detail\\?");
                    Map<String, String> linkParams = getLinkParams(split[split.length - 1]);
                    toPlayVideoActivity(context, bean, linkParams.get("sourceId"));
                }

                // 电视直播详情页面
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/tvLiveDetail")) {
                    String[] split = bean.getLinkUrl().split("Detail\\?");
                    Map<String, String> linkParams = getLinkParams(split[split.length - 1]);
                    // The liveType string, not the bean's own type, picks the TV screen here, so a
                    // type 4 bean reaches the TV player with its own type in the type extra.
                    toPlayLiveActivity(context, bean, "TV", linkParams.get("sourceId"));
                }

                // 活动直播详情页面
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/activityLiveDetail")) {
                    String[] split = bean.getLinkUrl().split("Detail\\?");
                    Map<String, String> linkParams = getLinkParams(split[split.length - 1]);
                    // Same as the TV link but opens the event screen, where the bean's
                    // activityLiveType is not consulted.
                    toPlayLiveActivity(context, bean, "Event", linkParams.get("sourceId"));
                }

                // 栏目详情页面
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/columnDetail")) {
                    String[] split = bean.getLinkUrl().split("Detail\\?");
                    Map<String, String> linkParams = getLinkParams(split[split.length - 1]);
                    // The null bean is never read, because the varargs array always holds one
                    // element; a link without columnId therefore sends a null columnId.
                    toColumnActivity(null, false, linkParams.get("columnId"));
                }

                // 分组栏目详情页面
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/groupColumnDetail")) {
                    String[] split = bean.getLinkUrl().split("Detail\\?");
                    Map<String, String> linkParams = getLinkParams(split[split.length - 1]);
                    // Same as columnDetail with isGroup true. The group marker does not contain
                    // the /columnDetail marker, so only this branch fires for group links.
                    toColumnActivity(null, true, linkParams.get("columnId"));
                }

                // 市州号首页
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/subscribeHome")) {
                    openARouterPath("/module_pae_number/SubscriptionNumActivity", null);
                }


                // 申请入驻页面
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/applyJoin")) {
                    // Requires context to be an AppCompatActivity, since toApplyForEntryActivity
                    // casts it.
                    toApplyForEntryActivity(context);
                }

                // 问政首页
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/askingPoliticsHome")) {
                    openARouterPath("/module_net_ask_politics/NetAskPoliticsActivity", null);
                }

                // 爆料首页
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/exposedHome")) {
                    openARouterPath("/module_fact/FactActivity", null);
                }

                // 活动首页
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/activityHome")) {
                    openARouterPath("/module_event/EventActivity",null);
                }

                // 跳转小程序
                if (bean.getLinkUrl().contains(BaseApp.RouterBaseUrl + "/miniProgram")) {
                    // Exactly one miniProgram? must occur: with none the split gives one part,
                    // with two it gives three, and either way nothing opens.
                    String[] split = bean.getLinkUrl().split("miniProgram\\?");
                    if(split.length == 2){
                        String urlStr = null;
                        try {
                            String param = split[split.length - 1].substring(4);
                            urlStr = URLDecoder.decode(param,"UTF-8");
                        } catch (Exception e) {
                            urlStr = split[split.length - 1].substring(4);
                        }

                        // Unlike the other routes, navigation receives context here, so the custom
                        // enter and exit animations can be applied to the calling activity.
                        ARouter.getInstance().build("/module_base/SmallProgramWebActivity")
                                .withString("webUrl", urlStr)
                                .withTransition(R.anim.in_activity, R.anim.smallprogram_other_out_activity)
                                .navigation(context);
                    }
                }
            }
        }
    }


    /**
     *    打开栏目页面
     * @param bean
     */
    public void toColumnActivity(ColumnChildBean bean, boolean isGroup, String... columnId) {
        // An explicit columnId wins over the bean, even when it is null; with no columnId and a
        // null bean nothing opens. pageSize is sent as the string "10", not as an int.
        if (columnId.length > 0) {
            ARouter.getInstance().build("/module_base/MoreDataListActivity")
                    .withString("columnId", columnId[0])
                    .withString("pageSize", "10")
                    .withBoolean("isGroup", isGroup)
                    .navigation();
        } else {
            if (bean != null) {
                ARouter.getInstance().build("/module_base/MoreDataListActivity")
                        .withString("columnId", bean.getColumnId())
                        .withString("pageSize", "10")
                        .withBoolean("isGroup", isGroup)
                        .navigation();
            }

        }
    }

    /**
     * 打开申请入驻页面
     * @param context
     */
    public void toApplyForEntryActivity(Context context) {
        // 判断是否登录
        boolean loginStatus = UserStatusUtils.getInstance().checkLogingStatus();
        if (loginStatus) {
            // The cast needs context to be an AppCompatActivity; any other Context throws
            // ClassCastException before the request is made. The dialog is dismissed in both
            // callbacks.
            TipDialog waitDialog = WaitDialog.show((AppCompatActivity) context, "请稍后...");

            Map<String, Object> params = new HashMap<>();
            // userId is read from BaseApp.userSP with an empty default, so a missing stored id is
            // sent as an empty string.
            params.put("userId", BaseApp.userSP.getString("userId", ""));
            Log.d("PageUtils","获取认证状态 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            OkhttpUtils.getInstener().doPostJson(Api.PaE_GetAuthenticationStatus, params, new OnNetListener() {
                @Override
                public void OnSuccess(String json) {
                    Log.d("PageUtils","获取认证状态 成功 --> " + json);
                    SettledStatusBean settledStatusBean = GsonUtils.getInstance().json2Bean(json, SettledStatusBean.class);
                    // Only status 0 leads anywhere: non-null data means a record exists and opens
                    // the status page with the whole bean, null data opens the application form.
                    // Any other status just closes the dialog.
                    if (settledStatusBean.getStatus() == 0) {
                        // 审核 信息不为空 跳转 审核页面
                        if (settledStatusBean.getData() != null) {
                            Log.d("PageUtils","获取认证状态 审核中");
                            ARouter.getInstance()
                                    .build("/module_pae_number/SettledStatusActivity")
                                    .withSerializable("settledStatusBean", settledStatusBean)
                                    .navigation();
                        } else {
                            Log.d("PageUtils","获取认证状态 未审核");
                            // 审核信息为空 跳转入驻页面
                            ARouter.getInstance().build("/module_pae_number/ApplyForEntryActivity").navigation();
                        }
                    }
                    waitDialog.doDismiss();
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("PageUtils","获取认证状态 失败 --> " + e);
                    waitDialog.doDismiss();
                }
            });
        } else {
            // 没有登录 跳转登录页面
            LoginUtils.getInstance().toLogin((AppCompatActivity) context);
        }
    }

    /**
     *    打开 ARouter 对应的 页面
     * @param linkUrl
     */
    public void openARouterPath(String linkUrl, Map<String, String> map) {
        // Every entry becomes a string extra under its own key; an empty map navigates exactly as
        // a null map does.
        if (map != null) {
            Postcard postcard = ARouter.getInstance().build(linkUrl);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                postcard.withString(entry.getKey(), entry.getValue());
            }
            postcard.navigation();
        } else {
            ARouter.getInstance().build(linkUrl).navigation();
        }
    }


    /**
     *    跳转Fragment
     * @param context
     * @param fragmentManager
     * @param fragmentContainer
     * @param map
     */
    public void selectFragment(Context context, FragmentManager fragmentManager, int fragmentContainer, Map<String, String> map) {
        // map must contain pageType, since equals is called on its value; only CommentFragment is
        // handled, and anything else adds nothing.
        if (map.get("pageType").equals("CommentFragment")) {
            addCommentFragment(context, fragmentManager, fragmentContainer, map);
        }
    }


    /**
     *   添加栏目组件列表页面
     * @param fragmentManager
     * @param fragmentContainer
     * @param columnId
     * @param isHideListTitle
     */
    public void addComponentViewFragment(FragmentManager fragmentManager, int fragmentContainer, String columnId, boolean isHideListTitle) {
        try {
            Log.d("PageUtils","添加Fragment 即将添加类型 --> " + "组件拼接Fragment");


            // 打开 普通栏目列表
            Fragment componentViewFragment = (Fragment) ARouter.getInstance().build("/module_base/ComponentViewFragment")
                    .withString("columnId", columnId)
                    .withInt("pageSize", 10)
                    .withBoolean("isHideListTitle", isHideListTitle)
                    .navigation();
            // The fragment is added, not replaced, so two calls stack two fragments in the
            // container. commit schedules the transaction; any exception, such as a failed cast or
            // a commit after state is saved, is logged and swallowed.
            fragmentManager.beginTransaction().add(fragmentContainer, componentViewFragment).commit();
        } catch (Exception exception) {
            Log.d("PageUtils","添加Fragment 异常 --> " + exception, exception);
        }
    }

    /**
     *    获取栏目组件列表页面
     * @param columnId
     * @param isHideListTitle
     * @return
     */
    public Fragment getComponentViewFragment(String columnId,boolean isHideListTitle) {
        // Returns null on any exception, so callers must handle null. pageSize is 0 here, where
        // addComponentViewFragment sends 10.
        try {
            Log.d("PageUtils"," 即将添加类型 --> " + "组件拼接Fragment" + "   参数 columnId --> " + columnId );
            // 返回 普通栏目列表
            return (Fragment) ARouter.getInstance().build("/module_base/ComponentViewFragment")
                    .withString("columnId", columnId)
                    .withInt("pageSize", 0)
                    .withBoolean("isHideListTitle", isHideListTitle)
                    .navigation();
        } catch (Exception exception) {
            Log.d("PageUtils","添加Fragment 异常 --> " + exception, exception);
            return null;
        }
    }

    /**
     *    获取栏目组件列表页面
     * @param columnId
     * @return
     */
    public Fragment getComponentViewFragment(String columnId,String... urls) {
        // A call with only a columnId resolves to this varargs overload, not the boolean one. Only
        // urls[0] is used, and neither pageSize nor isHideListTitle is set, so the fragment sees
        // its own defaults.
        try {
            Log.d("PageUtils"," 即将添加类型 --> " + "组件拼接Fragment" + "   参数 columnId --> " + columnId );
            // 返回 普通栏目列表
            Fragment componentViewFragment;
            if(urls != null && urls.length > 0){
                componentViewFragment = (Fragment) ARouter.getInstance().build("/module_base/ComponentViewFragment")
                        .withString("columnId", columnId)
                        .withString("url", urls[0])
                        .navigation();
            }else{
                componentViewFragment = (Fragment) ARouter.getInstance().build("/module_base/ComponentViewFragment")
                        .withString("columnId", columnId)
                        .navigation();
            }

            return componentViewFragment;
        } catch (Exception exception) {
            Log.d("PageUtils","添加Fragment 异常 --> " + exception, exception);
            return null;
        }
    }


    /**
     *    获取栏目组件分组列表页面
     * @param columnId
     * @return
     */
    public Fragment getComponentViewGroupFragment(String columnId) {
        // Same pattern against the group route; null is returned on failure.
        try {
            Log.d("PageUtils","添加Fragment 即将添加类型 --> " + "组件拼接Fragment - 分组" + "   参数 columnId --> " + columnId );
            // 返回 分组列表
            return (Fragment) ARouter.getInstance().build("/module_base/ComponentGroupViewFragment")
                    .withString("columnId", columnId)
                    .navigation();
        } catch (Exception exception) {
            Log.d("PageUtils","添加Fragment 异常 --> " + exception, exception);
            return null;
        }
    }



    /**
     *   获取WebViewFragment
     * @param url
     * @return
     */
    public Fragment getWebViewFragment(String url) {
        // The URL is forwarded under webUrl without any check; null is returned on failure.
        try {
            Log.d("PageUtils","添加Fragment 即将添加类型 --> " + "组件拼接Fragment - 分组" + "   参数 url --> " + url );
            // 返回 网页页面
            return (Fragment) ARouter.getInstance().build("/module_base/WebViewFragment")
                    .withString("webUrl", url)
                    .navigation();
        } catch (Exception exception) {
            Log.d("PageUtils","添加Fragment 异常 --> " + exception, exception);
            return null;
        }
    }



    /**
     *    获取视频网格页面
     * @param columnId
     * @return
     */
    public Fragment getVideoGridFragment(String columnId) {
        // Forwards only columnId and, like the other getters, returns null if resolution or the
        // cast fails.
        try {
            Log.d("PageUtils","添加Fragment 即将添加类型 --> " + "组件拼接Fragment - 视频网格" + "   参数 columnId --> " + columnId );
            // 返回 视频网格
            return (Fragment) ARouter.getInstance().build("/module_base/VideoGridFragment")
                    .withString("columnId", columnId)
                    .navigation();
        } catch (Exception exception) {
            Log.d("PageUtils","添加Fragment 异常 --> " + exception, exception);
            return null;
        }
    }


    /**
     *    添加评论页面
     * @param fragmentManager
     * @param map
     */
    private void addCommentFragment(Context context, FragmentManager fragmentManager, int fragmentContainer, Map<String, String> map) {
        try {
            Log.d("PageUtils","添加Fragment 即将添加类型 --> " + map.get("pageType"));
            // ownerId and type are copied from the map as strings, so a missing key sends null. As
            // in addComponentViewFragment, the fragment is added without replacing and errors are
            // only logged.
            Fragment componentViewFragment = (Fragment) ARouter.getInstance().build("/module_comment/CommentFragment")
                    .withString("ownerId", map.get("ownerId"))
                    .withString("type", map.get("type"))
                    .navigation();
            fragmentManager.beginTransaction().add(fragmentContainer, componentViewFragment).commit();
        } catch (Exception exception) {
            Log.d("PageUtils","添加Fragment 异常 --> " + exception, exception);
        }
    }


    /**
     * 解析链接内的参数
     * @param url
     * @return
     */
    public Map<String, String> getLinkParams(String url) {
        // HashMap keeps no order, so callers must look values up by key and not rely on parameter
        // position.
        Map<String, String> mapRequest = new HashMap<String, String>();
        String[] arrSplit;
        String[] arrSplitEqual = null;
        // 解析字符串
        arrSplit = url.split("&");
        // Pairs are split on '&', then each pair on '='. A pair without '=' or with an empty
        // value is left out, so a link without parameters gives an empty map. A value containing
        // '=' keeps only the text before its second '='. Values are not URL-decoded, and a
        // repeated key keeps its last value. Example: "sourceId=42&x=1" gives {sourceId=42, x=1}.
        for (int i = 0; i < arrSplit.length; i++) {
            arrSplitEqual = arrSplit[i].split("=");
            // 解析出键值
            if (arrSplitEqual.length > 1) {
                // Keys are taken as-is and case-sensitive; a pair such as =v has an empty key and
                // is still stored, under "".
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            }
        }
        return mapRequest;
    }



}
