/*
 * Shows the about screen with the app logo, name and version, two links to web pages, and a check
 * for a newer build each time the view is set up. When storage permission is granted, checkHaveUp
 * posts to the update endpoint, checkUpdata compares the returned version strings with the
 * installed one, and openUpDialog shows an optional or forced update dialog. downloadAPP fetches
 * the APK behind a progress dialog, and installApkFile runs only after isSignedAsThisApp has
 * matched the file's package name and signatures. In debug builds a triple tap on one layout opens
 * a menu that rewrites the stored backend and router base addresses in BaseApp.AppSp, logs the
 * user out and closes the screen.
 */
package com.galravio.module_mine;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.king.view.circleprogressview.CircleProgressView;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.UpMsgRecAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnDownloadListener;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AboutUsActivity extends BaseAppCompatActivity {

    /**
     * Uptimes of the last three taps, oldest first; each tap shifts the array left and stores the
     * newest at the end, so mHits[0] is the tap two taps back.
     */
    private long[] mHits = new long[3];
    /**
     * Kept so that another triple tap does not open a second menu while this one is still showing.
     */
    private BottomMenu backendMenu;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_about_us;
    }


    @Override
    protected void initView() {

        // 调试时连续点击三次切换后台地址
        RelativeLayout layout_ChangeBackGround = findViewById(R.id.change_Background);
        layout_ChangeBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppResource.AppOther.Debug){
                    // Drops the oldest tap and appends the current uptime; the array starts as
                    // zeros, so the first two taps can never pass the test below.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);
                    mHits[mHits.length-1] = SystemClock.uptimeMillis();
                    // Opens the menu only when three taps fall within 2000 ms; for taps at 1000,
                    // 1500 and 2200 ms, mHits[0] is 1000, which is greater than 2200 minus 2000
                    // (200), so the menu shows.
                    if (mHits[0] > (SystemClock.uptimeMillis()-2000)) {
                        if(backendMenu == null || backendMenu.isShow == false){
                            // The separator row has no matching branch in the handler, so choosing
                            // it changes nothing.
                            backendMenu = BottomMenu.show(AboutUsActivity.this,
                                new String[]{"西华","许昌","孟津","洛阳","七台河","=====================","阿里云","测试环境67","开发环境68","开发机19","开发机23","开发机17"}
                                ,new OnMenuItemClickListener(){
                                    @Override
                                    public void onClick(String name,int index) {
                                        // Labels are matched by exact text, and each branch passes
                                        // one base URL and one router scheme prefix to
                                        // changeBackGround.
                                        if(name.equals("西华")){
                                            changeBackGround("http://region-a.example:8081","xhy:/");
                                        }else if(name.equals("许昌")){
                                            changeBackGround("http://region-b.example","zsnewsmedia:/");
                                        }else if(name.equals("孟津")){
                                            changeBackGround("http://region-c.example","zsmj:/");
                                        }else if(name.equals("洛阳")){
                                            changeBackGround("http://region-d.example","lynewsmedia:/");
                                        }else if(name.equals("七台河")){
                                            changeBackGround("http://region-e.example","qthmedia:/");
                                        }else if(name.equals("阿里云")){
                                            changeBackGround("http://cloud.example","zsnewsmedia:/");
                                        }else if(name.equals("测试环境67")){
                                            changeBackGround("http://192.168.1.67:80","zsnewsmedia:/");
                                        }else if(name.equals("开发环境68")){
                                            changeBackGround("http://192.168.1.68:10080","zsnewsmedia:/");
                                        }else if(name.equals("开发机19")){
                                            changeBackGround("http://192.168.1.19:9095","zsnewsmedia:/");
                                        }else  if(name.equals("开发机23")){
                                            changeBackGround("http://192.168.1.23:9095","zsnewsmedia:/");
                                        }else  if(name.equals("开发机17")){
                                            changeBackGround("http://192.168.1.17:8080","zsnewsmedia:/");
                                        }
                                    }
                                });
                            // The title uses getNowBackName's label for the stored address, which
                            // is an empty string when the stored value matches none of its
                            // entries.
                            backendMenu.setTitle("当前地址 --> " + getNowBackName());
                            TextInfo textInfo = new TextInfo();
                            textInfo.setBold(true);
                            textInfo.setFontSize(18);
                            textInfo.setFontColor(Color.parseColor("#2b93ff"));
                            backendMenu.setMenuTitleTextInfo(textInfo);
                        }
                    }
                }
            }
        });



        ImageView backImage = findViewById(R.id.mineSetting_back);
        ImageView appLogoImage = findViewById(R.id.mineSetting_appLogo);
        TextView appVersionsName = findViewById(R.id.mine_aboutUs_versionName);
        TextView appName_EnglishName = findViewById(R.id.mineSetting_appName);
        TextView UserProtocol = findViewById(R.id.mine_about_us_userProtocol); // 用户协议
        TextView PrivacyPolicy = findViewById(R.id.mine_about_us_PrivacyPolicy); // 隐私政策

        // Logo, app name and version come from the shared resources and the installed package, so
        // nothing here is fixed to one build.
        appLogoImage.setImageResource(AppResource.AppMipmap.app_logo);
        appName_EnglishName.setText(AppUtils.getAppName());
        appVersionsName.setText("V " + AppUtils.getAppVersionName());

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        UserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both links open the shared web page route with the current app name appended as
                // a query parameter.
                ARouter.getInstance().build("/module_base/WebActivity")
                        .withString("webUrl","https://web.example/privacy.html?AppName=" + AppUtils.getAppName())
                        .navigation();
            }
        });
        PrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/module_base/WebActivity")
                        .withString("webUrl","https://web.example/PrivacyPolicy.html?AppName=" + AppUtils.getAppName())
                        .navigation();
            }
        });


        // Runs on every initView; without storage permission it only asks for it and skips the
        // update check for this call.
        checkHaveUp();




    }



    // 修改后台地址并退出登录
    private void changeBackGround(String baseUrl,String routerBase){
        // commit writes both keys synchronously, so they are stored before the logout and finish
        // that follow.
        SharedPreferences.Editor edit  = BaseApp.AppSp.edit();
        edit.putString("baseUrl",baseUrl);
        edit.putString("RouterBaseUrl",routerBase);
        edit.commit();
        // Posts a module change event with index -1 on the default EventBus; what that index means
        // is up to the event's subscribers.
        ChangeModuleEB ModEB = new ChangeModuleEB();
        ModEB.setModulsIndex(-1);
        EventBus.getDefault().post(ModEB);
        // 自动退出登陆
        UserStatusUtils.getInstance().loginOut();
        finish();
    }

    // 当前后台名称
    private String getNowBackName(){
        // Falls back to the cloud address when no baseUrl is stored, so a fresh install reports
        // that entry.
        String baseRes = BaseApp.AppSp.getString("baseUrl","http://cloud.example");
        if(baseRes.equals("http://region-a.example:8081")){
            return "西华";
        }else if(baseRes.equals("http://region-b.example")){
            return "许昌";
        }else if(baseRes.equals("http://region-c-old.example:8889")){
            return "孟津";
        }else if(baseRes.equals("http://region-d.example")){
            return "洛阳";
        }else if(baseRes.equals("http://cloud.example")){
            return "阿里云";
        }else if(baseRes.equals("http://192.168.1.67:80")){
            return "测试环境67";
        }else if(baseRes.equals("http://192.168.1.68:10080")){
            return "开发环境68";
        }else if(baseRes.equals("http://192.168.1.19:9095")){
            return "开发机19";
        }else  if(baseRes.equals("http://192.168.1.23:9095")){
            return "开发机23";
        }else  if(baseRes.equals("http://192.168.1.17:8080")){
            return "开发机17";
        }

        // Any stored address not listed above gives an empty label.
        return "";
    }



    // 检查权限
    public boolean checkPermission(String... permissions){
        // Checks every permission without stopping early; the result is true only when all are
        // granted, and also true for an empty argument list.
        boolean isGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if(ActivityCompat.checkSelfPermission(this,permissions[i]) != PackageManager.PERMISSION_GRANTED){
                isGranted = false;
            }
        }
        if(isGranted == false){
            return false;
        }
        return true;
    }
    // 请求权限
    private void getPermissions(String... permissions){
        // Collects only the permissions not yet granted, so permissions already held are never
        // asked for again.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if(ActivityCompat.checkSelfPermission(this,permissions[i]) != PackageManager.PERMISSION_GRANTED){
                list.add(permissions[i]);
            }
        }
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }
        // Runtime requests exist only from API 23 on, and nothing is requested when the list is
        // empty; code 123 identifies this request in the permission result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(strings.length > 0){
                ActivityCompat.requestPermissions(this, strings, 123);
            }
        }
    }



    // 判断是否有更新
    private void checkHaveUp(){
        // 检查权限
        if(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE) == false){
            // Returns right after asking, so the dialog result does not start the check; it runs
            // on a later call once both permissions are granted.
            getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
            return;
        }


        // Posts with no body; the reply is parsed in OnSuccess, and any parse or cast failure is
        // swallowed by the catch.
        OkhttpUtils.getInstener().doPostJson(Api.CheckUp,null, new OnNetListener() {
            @Override
            public void OnSuccess(String backData) {
                try {
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(backData);
                    // The cast to Double matches how the parsed map holds numbers; a missing
                    // status throws on unboxing, and the catch below swallows it, so no dialog
                    // appears.
                    Double status = (Double) map.get("status");
                    if(status == 0.0){
                        Map<String,Object> data = (Map<String, Object>) map.get("data");
                        // True only when the server's versionNumber is newer than the installed
                        // version name.
                        boolean isUp = checkUpdata((String) data.get("versionNumber"));
                        if(isUp){
                            // 判断是否需要强制升级
                            boolean isMan = checkUpdata((String)data.get("versionLowestVersion"));
                            if (isMan){
                                // 强制
                                openUpDialog(data,true);
                            }else {
                                // 不是强制是更新
                                openUpDialog(data,false);
                            }
                        }
                    }
                }catch (Exception e){ return; }
            }
            // Network failures are ignored, so the screen just shows no dialog.
            @Override
            public void OnFailed(Exception e) { }
        });
    }
    // 打开更新弹窗
    private void openUpDialog(Map<String, Object> data , boolean isMandatoryUp){
        // The forced layout lacks the cancel controls, which is why only the optional branch below
        // looks them up.
        CustomDialog dialog = CustomDialog.show(this, isMandatoryUp ? R.layout.kzdialog_up_data_mandatory_layout : R.layout.kzdialog_up_data_layout, new CustomDialog.OnBindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView title = v.findViewById(R.id.upData_title);
                RecyclerView msgList = v.findViewById(R.id.upData_msgList);
                TextView toMandatoryUp = v.findViewById(R.id.upData_toMandatoryUp);
                msgList.setLayoutManager(new LinearLayoutManager(AboutUsActivity.this));
                title.setText("发现新版本! V" + (String)data.get("versionNumber"));
                // Each line of versionContent becomes one row in the change list; a missing
                // versionContent throws inside the bind.
                String[] split = ((String) data.get("versionContent")).split("\\n");
                msgList.setAdapter(new UpMsgRecAdapter(AboutUsActivity.this,split));
                // The optional dialog can be closed with the cancel text or the cancel icon, and
                // its update button closes it before the download starts.
                if(isMandatoryUp == false){
                    TextView cancelTxt = v.findViewById(R.id.upData_cancel_txt);
                    ImageView cancelImage = v.findViewById(R.id.upData_cancel);
                    cancelTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.doDismiss();
                        }
                    });
                    cancelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.doDismiss();
                        }
                    });
                    toMandatoryUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.doDismiss();
                            String versionUrl = (String) data.get("versionUrl");
                            downloadAPP(versionUrl);
                        }
                    });
                }else {
                    // In the forced case the dialog stays open and cannot be dismissed, so every
                    // tap on the button starts another download.
                    toMandatoryUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String versionUrl = (String) data.get("versionUrl");
                            downloadAPP(versionUrl);
                        }
                    });
                }

            }
        });
        dialog.setFullScreen(true);
        dialog.setAlign(BaseDialog.ALIGN.DEFAULT);
        // Back presses and outside taps can close only the optional dialog.
        if(isMandatoryUp){ dialog.setCancelable(false); }else { dialog.setCancelable(true); }
    }
    // 下载APP
    private void downloadAPP(String url){
        try{
            // Any URL containing http passes; other values do nothing, and a null url throws into
            // the empty catch.
            if(url.contains("http") || url.contains("https")){
                String appDir = FilePath.AppFile ;
                File file = new File(appDir);
                // Creates the download folder on first use; mkdirs also creates any missing parent
                // folders.
                if (!file.exists() && !file.isDirectory()) {
                    file.mkdirs();
                }
                MessageDialog messageDialog = MessageDialog.build(this);
                messageDialog.setTitle("版本更新");
                // The message is cleared so the circular progress view fills the dialog.
                messageDialog.setMessage(null);
                messageDialog.setCustomView(R.layout.kzdialog_progress_layout,new MessageDialog.OnBindView() {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        CircleProgressView circleProgressView = v.findViewById(R.id.kzDialog_ProgressDialog_Layout);
                        // The download starts from the bind callback, saves upLoad.apk into
                        // FilePath.AppFile and passes each progress value to the circular view.
                        OkhttpUtils.getInstener().download(url, FilePath.AppFile, "upLoad.apk", new OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(File fileApk) {
                                messageDialog.doDismiss();
                                // A downloaded file whose package or signatures differ from this
                                // app is deleted and never installed.
                                if (isSignedAsThisApp(fileApk)) {
                                    installApkFile(fileApk);
                                } else {
                                    fileApk.delete();
                                }
                            }
                            @Override
                            public void onDownloading(int progress) {
                                circleProgressView.setProgress(progress);
                            }
                            @Override
                            public void onDownloadFailed(Exception e) {
                                // A failed download just closes the dialog; no error is shown and
                                // no retry happens.
                                messageDialog.doDismiss();
                            }
                        });
                    }
                });
                messageDialog.show();
            }
        }catch (Exception e){}

    }
    // 下载的apk须与当前应用包名及签名一致
    private boolean isSignedAsThisApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            // GET_SIGNATURES loads the signing certificates of both the archive and the installed
            // package so they can be compared.
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Rejects an unreadable archive, empty or missing signatures, or a package name
            // different from this app's.
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0 || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Compared as sets, so order and duplicates do not matter; the archive must have
            // exactly the installed signatures.
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }
    // 安装下载来的apk文件
    public void installApkFile(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 on, the file is shared through the FileProvider authority of the package
        // name plus .provider, with read permission granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".provider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(apkFile);
            // The older file URI path adds the new task flag; the content URI path above does not.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
    // 判断版本号
    private boolean checkUpdata(String upData){
        // Compares dot-separated parts as integers from the left, and the first differing part
        // decides; server 1.2.10 against local 1.2.9 gives 10 > 9, so true, while equal versions
        // fall through to false.
        try {
            String currentVersion = AppUtils.getAppVersionName();
            String[] version = upData.split("\\.");
            String[] localVersion = currentVersion.split("\\.");
            // Parts are compared in order, so a leading part that is smaller ends the check at
            // once, even if later parts are larger.
            if(version.length == localVersion.length){
                for (int i = 0; i < localVersion.length; i++) {
                    if(Integer.parseInt(version[i]) > Integer.parseInt(localVersion[i])){
                        return true;
                    }else if(Integer.parseInt(version[i]) == Integer.parseInt(localVersion[i])){
                        // 相等
                    }else {
                        // 小于
                        return false;
                    }
                }
            }else if(version.length > localVersion.length){
                // 线上多
                for (int i = 0; i < version.length; i++) {
                    try {
                        // Once all shared parts are equal, the server's extra part goes past
                        // localVersion, and the index error is caught as an update; server 1.2.1
                        // against local 1.2 gives true.
                        if(Integer.parseInt(version[i]) > Integer.parseInt(localVersion[i])){
                            return true;
                        }else if(Integer.parseInt(version[i]) == Integer.parseInt(localVersion[i])){
                            // 相等
                        }else {
                            // 小于
                            return false;
                        }
                    }catch (Exception e){
                        // 本地版本号位数不足时视为有更新
                        return true;
                    }
                }
            }else if(version.length < localVersion.length){
                // 本地多
                for (int i = 0; i < localVersion.length; i++) {
                    // Here the server's version runs out first, and the outer catch turns the
                    // index error into false; server 1.2 against local 1.2.1 gives false.
                    if(Integer.parseInt(version[i]) > Integer.parseInt(localVersion[i])){
                        return true;
                    }else if(Integer.parseInt(version[i]) == Integer.parseInt(localVersion[i])){
                        // 相等
                    }else {
                        // 小于
                        return false;
                    }
                }
            }
        }catch (Exception e){
            // Non-numeric parts or a null input also end up here as no update.
            return false;
        }

        return false;
    }

}
