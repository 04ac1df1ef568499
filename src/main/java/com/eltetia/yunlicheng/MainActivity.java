/*
 * Hosts the app's bottom-tab shell: a DslTabLayout whose selection swaps one fragment at a time
 * into R.id.main_fragment_layout, restyles the old and new tab views and sets the status bar mode.
 * On start, initView shows the news fragment, refreshes the stored user, shows the agreement
 * dialog on first open, prepares one-click login and asks the server for an update once storage
 * permissions are held. A found update goes through openUpDialog and downloadAPP, then
 * isSignedLikeThisApp, and finally installApkFile. Fields hold the tab bar, the current fragment
 * and the last back-press time between calls; EventBus tab changes and the back key also route
 * through this activity.
 */
package com.eltetia.yunlicheng;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.king.view.circleprogressview.CircleProgressView;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.eltetia.yunlicheng.utils.AliOneClickLoginUtils;
import com.eltetia.yunlicheng.utils.App_Main_FragmentFactory;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.UMShareAPI;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.UpMsgRecAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnDownloadListener;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.ReadingNewspapersUtil;
import com.galravio.module_base.utils.StatusBarUtil;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open it by route string instead of
 * by class.
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseAppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Bottom tab bar; besides user taps, changeModule selects tabs on it by index, so it must be
     * assigned in initView before any ChangeModuleEB is handled.
     */
    private DslTabLayout main_bottomTab;
    /**
     * Fragment last handed to the factory's switchPager; reassigned on each tab selection.
     */
    private Fragment fragment;

    @Override
    protected int getLayoutId() {
        // Sets the status bar theme as a side effect of supplying the layout id.
        setDarkStatusBarTheme(true);
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        setNavigationBarBackgroundColor(getResources().getColor(R.color.white));
        // Logs screen width, height and density on every start, at error level.
        Log.e(TAG, "屏幕宽"+ ScreenUtils.getScreenWidth() +
                "--------------屏幕高"+ ScreenUtils.getScreenHeight()+
                "--------屏幕密度"+ScreenUtils.getScreenDensityDpi());
        main_bottomTab = findViewById(R.id.main_bottomTab);
        // The news fragment is shown directly, before the tab listener is installed, so the first
        // screen does not depend on a selection callback.
        fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.news_Fragment);
        App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
        // Both listeners are passed as Kotlin function objects; each invoke that stands for Unit
        // returns null.
        main_bottomTab.configTabLayoutConfig(new Function1<DslTabLayoutConfig, Unit>() {
            @Override
            public Unit invoke(DslTabLayoutConfig dslTabLayoutConfig) {
                // Old and new views are cast to RelativeLayout and told apart only by their tag
                // string; a tab whose tag matches none of the five values changes nothing.
                dslTabLayoutConfig.setOnSelectViewChange(new Function4<View, List<? extends View>, Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(View oldSelectViews, List<? extends View> selectViews, Boolean fromUser, Boolean animate) {
                        // Assumes at least one view is selected; an empty list throws
                        // IndexOutOfBoundsException here.
                        RelativeLayout myNewView = (RelativeLayout) selectViews.get(0);
                        RelativeLayout myOldView = (RelativeLayout) oldSelectViews;
                        // Stops every video player on any tab change, so playback started in the
                        // video tab does not continue behind another fragment.
                        GSYVideoManager.releaseAllVideos();
                        // The old view is null on the first selection, so only the new tab is
                        // styled then.
                        if (myOldView != null) {
                            // Reset pattern: the unselected icon and black text; the fact tab has
                            // text only, so only its colour changes.
                            if ("main_home".equals(myOldView.getTag())) {
                                ImageView main_home_img = myOldView.findViewById(R.id.main_home_img);
                                TextView main_home_txt = myOldView.findViewById(R.id.main_home_txt);
                                main_home_img.setImageResource(R.mipmap.home_wx);
                                main_home_txt.setTextColor(Color.BLACK);
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, true);
                            }
                            if ("main_video".equals(myOldView.getTag())) {
                                ImageView main_video_img = myOldView.findViewById(R.id.main_video_img);
                                TextView main_video_txt = myOldView.findViewById(R.id.main_video_txt);
                                main_video_img.setImageResource(R.mipmap.video_wx);
                                main_video_txt.setTextColor(Color.BLACK);
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, true);
                            }
                            if ("main_fact".equals(myOldView.getTag())) {
                                TextView main_fact_txt = myOldView.findViewById(R.id.main_fact_txt);
                                main_fact_txt.setTextColor(Color.BLACK);
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, true);
                            }
                            if ("main_service".equals(myOldView.getTag())) {
                                ImageView main_service_img = myOldView.findViewById(R.id.main_service_img);
                                TextView main_service_txt = myOldView.findViewById(R.id.main_service_txt);
                                main_service_img.setImageResource(R.mipmap.service_wx);
                                main_service_txt.setTextColor(Color.BLACK);
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, true);
                            }
                            if ("main_mine".equals(myOldView.getTag())) {
                                ImageView main_mine_img = myOldView.findViewById(R.id.main_mine_img);
                                TextView main_mine_txt = myOldView.findViewById(R.id.main_mine_txt);
                                main_mine_img.setImageResource(R.mipmap.me_wx);
                                main_mine_txt.setTextColor(Color.BLACK);
                                // The mine tab passes false to the light-status-bar call while the
                                // other four pass true; the new tab's branch below runs afterwards
                                // and its value wins.
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, false);
                            }
                        }
                        if (myNewView != null) {
                            // Each matching tab sets its selected icon and theme-colour text,
                            // fetches its fragment type from the factory, swaps it into the
                            // container and returns, so at most one branch runs per change.
                            if ("main_home".equals(myNewView.getTag())) {
                                ImageView main_home_img = myNewView.findViewById(R.id.main_home_img);
                                TextView main_home_txt = myNewView.findViewById(R.id.main_home_txt);
                                main_home_img.setImageResource(R.mipmap.home);
                                main_home_txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.news_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, true);
                                return null;
                            }
                            if ("main_video".equals(myNewView.getTag())) {
                                ImageView main_video_img = myNewView.findViewById(R.id.main_video_img);
                                TextView main_video_txt = myNewView.findViewById(R.id.main_video_txt);
                                main_video_img.setImageResource(R.mipmap.video);
                                main_video_txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.video_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, true);
                                return null;
                            }
                            if ("main_fact".equals(myNewView.getTag())) {
                                TextView main_fact_txt = myNewView.findViewById(R.id.main_fact_txt);
                                main_fact_txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.fact_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, true);
                                return null;
                            }
                            if ("main_service".equals(myNewView.getTag())) {
                                ImageView main_service_img = myNewView.findViewById(R.id.main_service_img);
                                TextView main_service_txt = myNewView.findViewById(R.id.main_service_txt);
                                main_service_img.setImageResource(R.mipmap.service);
                                main_service_txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.service_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, true);
                                return null;
                            }
                            if ("main_mine".equals(myNewView.getTag())) {
                                ImageView main_mine_img = myNewView.findViewById(R.id.main_mine_img);
                                TextView main_mine_txt = myNewView.findViewById(R.id.main_mine_txt);
                                main_mine_img.setImageResource(R.mipmap.me);
                                main_mine_txt.setTextColor(getResources().getColor(AppResource.AppColor.app_theme_color));
                                fragment = App_Main_FragmentFactory.getFragment(App_Main_FragmentFactory.FragmentType.mine_Fragment);
                                App_Main_FragmentFactory.switchPager(fragment, R.id.main_fragment_layout, getSupportFragmentManager());
                                // Passes false again, matching the mine tab's reset branch above.
                                StatusBarUtil.setAndroidNativeLightStatusBar(MainActivity.this, false);
                                return null;
                            }
                        }
                        return null;
                    }
                });
                // Logs the index of selections made without animation.
                dslTabLayoutConfig.setOnSelectItemView(new Function4<View, Integer, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean invoke(View view, Integer index, Boolean isSelect, Boolean animate) {
                        if (!animate) {
                            Log.d(TAG, "Tab选择 下标 --> " + index);
                            return true;
                        }
                        return false;
                    }
                });
                return null;
            }
        });

        // Tags crash reports with the stored user id only when one is saved, so the id sent is
        // never empty.
        if(BaseApp.userSP.getString("userId","").length()>0){
            CrashReport.setUserId(BaseApp.userSP.getString("userId","default"));
        }

        //刷新用户信息
        refreshUserData();
        //判断是否首次开启
        checkFirstOpen();
        //一键登录初始化
        AliOneClickLoginUtils.getInstance().initAliLogin();
        //报网
        if(AppResource.AppOther.isShowReadingNewspapers){
            // Only the instance is obtained here; onPause calls ReadingNewspapersUtil.stop on
            // every pause.
            ReadingNewspapersUtil.getInstance();
        }

        // Runs right after the first-open check, whose dialog does not block, so the update
        // request can go out while the agreement dialog is still showing.
        checkHaveUp();
    }

    /**
     * 判断是否是第一次进入,弹出隐私协议
     */
    private void checkFirstOpen(){
        // The agree button in openFirstDialog writes this key as true; until it is stored, the
        // dialog appears on each start.
        if(!BaseApp.AppSp.getBoolean("isFirstOpen",false)){
            openFirstDialog();
        }
    }


    /**
     * With both storage permissions it posts to Api.CheckUp; without them it requests them, and
     * onRequestPermissionsResult calls back into this method once the first is granted.
     */
    private void checkHaveUp() {
        //申请读写权限
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            OkhttpUtils.getInstener().doPostJson(Api.CheckUp, null, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    try {
                        Map<String, Object> data = GsonUtils.getInstance().fromJson(result);
                        // Numeric fields in the parsed map are cast to Double; a missing status or
                        // another type throws into the catch, so no dialog appears.
                        if (((Double)data.get("status"))==0){
                            Map<String,Object> appData = (Map<String,Object>)data.get("data");
                            // A newer versionNumber opens the dialog, and it becomes mandatory
                            // when versionLowestVersion is also newer than the installed version.
                            // Example: installed 1.2.0, latest 1.4.0, lowest 1.3.0 gives a forced
                            // update; lowest 1.1.0 gives an optional one.
                            if(checkUpdata((String)appData.get("versionNumber"))){
                                //发现新版本
                                if(checkUpdata((String)appData.get("versionLowestVersion"))){
                                    //必须升级
                                    openUpDialog(appData,true);
                                }else {
                                    //不强制提示升级
                                    openUpDialog(appData,false);
                                }
                            }
                        }

                    }catch (Exception e){
                        CrashReport.postCatchedException(e);
                    }
                }

                // Network failures are ignored: no retry and no message.
                @Override
                public void OnFailed(Exception exception) {
                }
            });

        } else {
            getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

    }

    /**
     * Builds the update dialog from the server map, reading versionNumber, versionContent and
     * versionUrl; the mandatory variant uses its own layout and is not cancelable.
     */
    private void openUpDialog(Map<String, Object> data,boolean isMandatory) {
        CustomDialog customDialog = CustomDialog.show(MainActivity.this,isMandatory? R.layout.kzdialog_up_data_mandatory_layout:R.layout.kzdialog_up_data_layout, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView upData_title = v.findViewById(R.id.upData_title);
                RecyclerView upData_msgList = v.findViewById(R.id.upData_msgList);
                TextView upData_toMandatoryUp= v.findViewById(R.id.upData_toMandatoryUp);

                upData_msgList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                upData_title.setText("发现新版本! V" + (String) data.get("versionNumber"));
                // Release notes are split on newlines, one list row per line; a null
                // versionContent throws inside onBind.
                String[] msgLines = ((String) data.get("versionContent")).split("\\n");
                upData_msgList.setAdapter(new UpMsgRecAdapter(MainActivity.this, msgLines));
                // Cancel views are looked up only for the optional layout; both just close the
                // dialog without downloading.
                if(!isMandatory){
                    TextView upData_cancel_txt = v.findViewById(R.id.upData_cancel_txt);
                    ImageView upData_cancel = v.findViewById(R.id.upData_cancel);
                    upData_cancel_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.doDismiss();
                        }
                    });
                    upData_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.doDismiss();
                        }
                    });

                    upData_toMandatoryUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Optional update: this dialog closes before the download dialog
                            // opens.
                            dialog.doDismiss();
                            downloadAPP((String) data.get("versionUrl"));
                        }
                    });

                }else {
                    // Mandatory update: the dialog is not dismissed, so it stays open under the
                    // download dialog and the button can be tapped again after a failed download.
                    upData_toMandatoryUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadAPP((String) data.get("versionUrl"));
                        }
                    });

                }

            }
        });
        customDialog.setFullScreen(true);
        customDialog.setAlign(BaseDialog.ALIGN.DEFAULT);
        if(isMandatory){
            customDialog.setCancelable(false);
        }else {
            customDialog.setCancelable(true);
        }
    }


    //下载更新包
    private void downloadAPP(String AppPackagePath) {
        // Downloads the package into FilePath.AppFile as upLoad.apk behind a progress dialog, then
        // passes it to the signature check. A null path throws at contains and ends in the outer
        // catch with a toast.
        try {
            Toast.makeText(this, "更新包下载地址 --> " + AppPackagePath, Toast.LENGTH_SHORT).show();
            // Only paths containing "http" are downloaded; any other value gets an error toast.
            if (AppPackagePath.contains("http")||AppPackagePath.contains("https")) {
                String saveFileDir = FilePath.AppFile;
                Log.d(TAG, "目录路径 --> " + saveFileDir);

                File tempFile = new File(saveFileDir);
                // Creates the target directory when missing, so the downloader has a folder to
                // write into.
                if (!tempFile.exists() && !tempFile.isDirectory()) {//判断文件是否存在
                    Toast.makeText(MainActivity.this, "更新包路径不存在", Toast.LENGTH_SHORT).show();
                    tempFile.mkdirs();
                } else {
                    Toast.makeText(MainActivity.this, "更新包路径存在", Toast.LENGTH_SHORT).show();
                }
                MessageDialog messageDialog = MessageDialog.build(MainActivity.this);
                messageDialog.setTitle("版本更新");
                messageDialog.setMessage(null);
                messageDialog.setCustomView(R.layout.kzdialog_progress_layout, new MessageDialog.OnBindView() {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        CircleProgressView circleProgressView = v.findViewById(R.id.kzDialog_ProgressDialog_Layout);
                        // The download starts inside onBind, so it begins when
                        // messageDialog.show() builds the custom view, not when the dialog object
                        // is created.
                        OkhttpUtils.getInstener().download(AppPackagePath, FilePath.AppFile, "upLoad.apk", new OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File file) {
                                messageDialog.doDismiss();
                                // The file is installed only if isSignedLikeThisApp accepts it;
                                // otherwise it is deleted, so a rejected package is not left in
                                // the folder.
                                if (isSignedLikeThisApp(file)) {
                                    installApkFile(file);
                                } else {
                                    file.delete();
                                    Toast.makeText(MainActivity.this, "更新包校验失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDownloading(int progress) {
                                // The downloader's progress value goes straight to the circle
                                // view.
                                circleProgressView.setProgress(progress);
                            }

                            @Override
                            public void onDownloadFailed(Exception e) {
                                CrashReport.postCatchedException(e);
                                Toast.makeText(MainActivity.this, "更新包下载失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                // On failure only the progress dialog closes; for a mandatory
                                // update the update dialog is still open beneath it.
                                messageDialog.doDismiss();
                            }

                        });
                    }

                });

                messageDialog.show();
            } else {
                Toast.makeText(this, "更新包路径错误 --> " + AppPackagePath, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "下载过程异常", Toast.LENGTH_SHORT).show();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 校验更新包的包名与签名是否与当前应用一致
     */
    private boolean isSignedLikeThisApp(File file) {
        // Accepts the file only when it parses as a package, has this app's package name and
        // carries the same set of signatures. Comparing HashSets ignores order, so signatures [A,
        // B] match [B, A], while [A] does not match [A, B]. Any exception, such as an unreadable
        // file, yields false.
        try {
            PackageManager pm = getPackageManager();
            // A null result means the file could not be read as a package archive.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(ownInfo.signatures)));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return false;
        }
    }

    /***
     * 安装应用
     *
     * @param file 需要安装的文件
     */
    public void installApkFile(File file) {
        // Opens the system installer for the file through an ACTION_VIEW intent with the
        // package-archive MIME type.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri uri_apkFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0及以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri_apkFile = (FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".provider", file));
                intent.setDataAndType(uri_apkFile, "application/vnd.android.package-archive");
            } else {
                uri_apkFile = Uri.fromFile(file);
                // setFlags replaces all flags, so this path carries only NEW_TASK and the newer
                // path only the read grant.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri_apkFile, "application/vnd.android.package-archive");
            }
            startActivity(intent);
        } catch (Exception e) {
            // Failures such as an unmatched provider authority are reported to crash reporting,
            // and nothing is shown to the user.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Posts the stored userId to Api.User_RefreshUser when one is saved. Status 0 stores the
     * returned user through loginIn, 401 shows the server message and logs out, and any other
     * status only shows the message. Parse errors are reported; network failures are ignored.
     */
    private void refreshUserData() {
        if(BaseApp.userSP.getString("userId","").length()>0){
            Map<String, Object> params = new HashMap<>();
            params.put("userId", BaseApp.userSP.getString("userId", ""));
            Log.d(TAG, "刷新用户信息 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d(TAG, "刷新用户信息 接口 Api.User_RefreshUser --> "+Api.User_RefreshUser);
            OkhttpUtils.getInstener().doPostJson(Api.User_RefreshUser, params, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    try {
                        UserBean userBean = GsonUtils.getInstance().json2Bean(result,UserBean.class);
                        if (userBean.getStatus()==0){
                            UserStatusUtils.getInstance().loginIn(userBean.getData());
                        }else if (userBean.getStatus()==401){
                            Toast.makeText(MainActivity.this, userBean.getDesc(), Toast.LENGTH_SHORT).show();
                            UserStatusUtils.getInstance().loginOut();
                        }else {
                            Toast.makeText(MainActivity.this, userBean.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        CrashReport.postCatchedException(e);
                    }
                }

                @Override
                public void OnFailed(Exception exception) {

                }
            });
        }
    }

    private void openFirstDialog() {
        // The dialog is not cancelable, so the user must choose between agree and decline.
        MessageDialog.build(this).setTitle("服务协议和隐私政策").setMessage(null).setCustomView(R.layout.kzdialog_service_layout, new MessageDialog.OnBindView() {
            @Override
            public void onBind(MessageDialog dialog, View v) {
                TextView clickText = v.findViewById(R.id.clickText);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("您可以阅读《服务协议》和《隐私政策》了解详细信息。如果您同意，请点击“同意”开始接受我们的服务");
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ARouter.getInstance().build("/module_base/WebActivity").withString("webUrl","https://app.example/privacy.html?AppName="+AppUtils.getAppName()).navigation();
                    }
                };
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ARouter.getInstance().build("/module_base/WebActivity").withString("webUrl","https://app.example/PrivacyPolicy.html?AppName="+AppUtils.getAppName()).navigation();
                    }
                };
                // Offsets count characters of the text above: five characters come before the
                // first bracketed title, so 5 to 11 covers that six-character title with its
                // brackets, one character follows, and 12 to 18 covers the second. Changing the
                // text means moving these offsets.
                builder.setSpan(clickableSpan1,5,11,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(clickableSpan2,12,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Two span objects are needed because a single span instance holds only one range
                // in a Spannable; setting it again would move it.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#5CB6EF"));
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#5CB6EF"));
                builder.setSpan(colorSpan,5,11,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(colorSpan2,12,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Without LinkMovementMethod the TextView would not route taps to the
                // ClickableSpans.
                clickText.setMovementMethod(LinkMovementMethod.getInstance());
                clickText.setText(builder);

            }
        }).setOkButton("同意", new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                // commit writes synchronously, so the flag is stored before this listener returns.
                SharedPreferences.Editor editor = BaseApp.spUtils.getAppSPED();
                editor.putBoolean("isFirstOpen",true);
                editor.commit();
                return false;
            }
        }).setCancelButton("暂不使用", new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                try {
                    // Declining ends the process: restartPackage is asked to stop this package and
                    // System.exit follows; if that throws, exit runs in the catch.
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.restartPackage(getPackageName());
                    System.exit(0);
                }catch (Exception e){
                    System.exit(0);
                    CrashReport.postCatchedException(e);
                }
                return false;
            }
        }).setCancelable(false).show();
    }

    /**
     * Returns true only when every named permission is granted; with no names it returns true.
     */
    public boolean checkPermission(String... permissionNames) {
        boolean isPass = true;
        for(int i = 0;i<permissionNames.length;i++){
            if (ActivityCompat.checkSelfPermission(this, permissionNames[i]) == PackageManager.PERMISSION_GRANTED) {
                //已获取
            } else {
                //未获取
                isPass = false;
            }
        }
        return isPass;
    }
    /**
     * Requests only the permissions not yet granted, under code 123, which
     * onRequestPermissionsResult matches. Below Android 6.0 nothing is requested, since
     * permissions are granted at install there.
     */
    private void getPermissions(String... permissionNames) {
        List<String> mPermissionList = new ArrayList<>();
        for(int i = 0;i<permissionNames.length;i++){
            if (ActivityCompat.checkSelfPermission(this, permissionNames[i]) == PackageManager.PERMISSION_GRANTED) {
                //已获取
            } else {
                //未获取
                mPermissionList.add(permissionNames[i]);
            }
        }
        String[] permissions = new String[mPermissionList.size()];
        for(int i = 0;i<mPermissionList.size();i++){
            permissions[i] = mPermissionList.get(i);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (permissions.length > 0) {
                ActivityCompat.requestPermissions(MainActivity.this, permissions, 123);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked: the update check reruns when the first permission in
        // the request was granted, whatever happened to the rest.
        if(requestCode == 123&& grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            checkHaveUp();
        }

    }


    /**
     * 检查更新
     */
    private boolean checkUpdata(String upData) {
        // Returns true when upData is a higher dotted version than the installed version name,
        // comparing parts as integers from the left and stopping at the first difference. Example:
        // installed 1.2.3, remote 1.3.0: 1 equals 1, then 3 beats 2, so true; equal strings finish
        // the loop with false.
        try {
            boolean isNewer = false;
            String appVersionName = AppUtils.getAppVersionName();
            String[] newParts = upData.split("\\.");
            String[] currentParts = appVersionName.split("\\.");
            if (newParts.length == currentParts.length) {
                for (int i = 0; i < currentParts.length; i++) {
                    if (Integer.parseInt(newParts[i]) > Integer.parseInt(currentParts[i])) {
                        isNewer = true;
                        break;
                    } else if (Integer.parseInt(newParts[i]) == Integer.parseInt(currentParts[i])) {
                        continue;
                    } else {
                        isNewer = false;
                        break;
                    }
                }
            } else if (newParts.length > currentParts.length) {
                // Here the remote version has more parts, so currentParts[i] can run out. That exception, or
                // a non-numeric part, is reported and treated as newer.
                for (int i = 0; i < newParts.length; i++) {
                    try {
                        if (Integer.parseInt(newParts[i]) > Integer.parseInt(currentParts[i])) {
                            isNewer = true;
                            break;
                        } else if (Integer.parseInt(newParts[i]) == Integer.parseInt(currentParts[i])) {
                            continue;
                        } else {
                            isNewer = false;
                            break;
                        }
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        isNewer = true;
                        break;
                    }
                }
            } else if (newParts.length < currentParts.length) {
                // Here the installed version has more parts, so newParts[i] can run out. That exception,
                // or a non-numeric part, is reported and treated as not newer.
                for (int i = 0; i < currentParts.length; i++) {
                    // Example: remote 1.2 against installed 1.2.0: the first two parts match, then
                    // reading index 2 of the remote parts throws, so the result is false.
                    try {
                        if (Integer.parseInt(newParts[i]) > Integer.parseInt(currentParts[i])) {
                            isNewer = true;
                            break;
                        } else if (Integer.parseInt(newParts[i]) == Integer.parseInt(currentParts[i])) {
                            continue;
                        } else {
                            isNewer = false;
                            break;
                        }
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                        isNewer = false;
                        break;
                    }
                }
            }
            return isNewer;
        } catch (Exception e) {
            // A null upData or installed version name lands here and counts as not newer.
            CrashReport.postCatchedException(e);
        }

        return false;
    }

    /**
     * Runs on the main thread: a negative index ends the process after a 500 ms pause on a
     * background thread, and any other index selects the tab at that position in main_bottomTab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModule(ChangeModuleEB changeModuleEB) {
        Log.d(TAG, "退出App --> " + changeModuleEB.getModulsIndex());
        if (changeModuleEB.getModulsIndex() < 0) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                    System.exit(0);
                }
            }.start();

        } else {
            main_bottomTab.getDslSelector().selector(changeModuleEB.getModulsIndex(), true, true, false, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so its share and login flows receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void upBrowseNum(){
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, while initView obtains the instance only once per activity
        // creation.
        ReadingNewspapersUtil.stop();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the rest of teardown so changeModule is not delivered to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        App_Main_FragmentFactory.removeFragmentCache();
        super.onDestroy();
    }


    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so it does not finish the activity; exit() decides
        // what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Two presses within 2000 ms end the process. Example: hint at 10000 ms, a press at 11500
        // ms is 1500 ms later, so System.exit runs; a press at 12500 ms would instead show the
        // hint again and reset the time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.show("再按一次退出程序", Gravity.CENTER);
            exitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }
}
