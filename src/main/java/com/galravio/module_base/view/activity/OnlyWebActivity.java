/*
 * Shows one web page inside a PlayWebFragment, with a native title bar and back button. The webUrl
 * route field reaches the fragment through an ARouter extra. The fragment reports page titles,
 * title-bar visibility and location-permission needs back through OnWebListener. The activity
 * relays results the system delivers to it: file-chooser results go to the fragment's
 * fileCallback, and a granted location request with code 123 triggers getLocationData. Back
 * presses step through the fragment's WebView history before closing.
 */
package com.galravio.module_base.view.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.WebView;
import com.galravio.module_base.R;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.view.fragment.PlayWebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 纯WebView页面
 */
@Route(path = "/module_base/WebActivity")
public class OnlyWebActivity extends BaseAppCompatActivity {

    @Autowired
    public String webUrl;
    private LinearLayout onlyWebActivity_title_layout,onlyWebActivity_back;
    private TextView onlyWebActivity_title_txt;
    private FrameLayout onlyWebActivity_webLayout;
    /**
     * Created in initView; the file-result, permission-result and back-press handlers all reach
     * the fragment through this field, and onActivityResultAboveL expects it to be set.
     */
    private PlayWebFragment webFragment;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_only_web;
    }

    @Override
    protected void initView() {
        onlyWebActivity_title_layout = findViewById(R.id.onlyWebActivity_title_layout);
        onlyWebActivity_back = findViewById(R.id.onlyWebActivity_back);
        onlyWebActivity_title_txt = findViewById(R.id.onlyWebActivity_title_txt);
        onlyWebActivity_webLayout = findViewById(R.id.onlyWebActivity_webLayout);
        onlyWebActivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ARouter builds the fragment from its path with webUrl as an extra, and the result is
        // cast to PlayWebFragment.
        webFragment = (PlayWebFragment)ARouter.getInstance().build("/module_base/PlayWebFragment").withString("webUrl",webUrl).navigation();
        // The listener is attached before the transaction commits, so callbacks from the
        // fragment's first load find it in place.
        webFragment.setOnWebListener(new PlayWebFragment.OnWebListener() {
            @Override
            public void onGetTitle(String title) {
                onlyWebActivity_title_txt.setText(title);
            }

            // Requests both location permissions; the outcome comes back in
            // onRequestPermissionsResult under code 123.
            @Override
            public void onGetPermissions() {
                //单独请求定位权限
                getPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            @Override
            public void onShowTitle(boolean isShow) {
                // Both branches post to runOnUiThread so a call arriving off the main thread still
                // changes the view on it.
                if(isShow){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onlyWebActivity_title_layout.setVisibility(View.VISIBLE);
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onlyWebActivity_title_layout.setVisibility(View.GONE);
                        }
                    });
                }
            }

            // Page-load events need no action in this activity.
            @Override
            public void onPageLoad(WebView web) {
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.onlyWebActivity_webLayout,webFragment).commit();
    }

    //权限请求
    private void getPermissions(String... permissions) {
        // Collects only the permissions not yet granted; if all are already granted, no request is
        // made and getLocationData is not triggered from here.
        List<String> denidPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                denidPermissions.add(permissions[i]);
            }
        }
        String[] denidPermissionArray = new String[denidPermissions.size()];
        for (int i = 0; i < denidPermissions.size(); i++) {
            denidPermissionArray[i] = denidPermissions.get(i);
        }
        //android 6.0调用申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && denidPermissionArray.length > 0) {
            // Runtime requests exist only from API 23; code 123 must match the check in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, denidPermissionArray, 123);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data!=null && resultCode==RESULT_OK){
            data.getData();
        }
        // Results are not filtered by request code. RESULT_OK hands the chosen files to the
        // fragment. A cancel hands null to the pending callback and clears it. Other codes leave
        // it pending.
        if (resultCode==RESULT_OK){
            onActivityResultAboveL(requestCode, resultCode, data);
        }else if (resultCode==RESULT_CANCELED){
            onActivityResultAboveL(requestCode, resultCode, data);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // A null callback means no chooser is pending, so the result is dropped.
        if (webFragment.fileCallback == null)
            return;
        Uri[] results = null;

        if (resultCode==RESULT_OK&&data!=null){
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // Multi-select results arrive as ClipData, e.g. three picked files give an array of
            // three URIs.
            if (clipData!=null){
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount();i++){
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A single-item result comes as the data string, and when present it replaces any
            // array built from ClipData.
            if (dataString!=null){
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // results stays null on cancel or when no data came back, which tells the page that
        // nothing was chosen.
        webFragment.fileCallback.onReceiveValue(results);
        // Cleared after one delivery so a later result cannot answer the same callback twice.
        webFragment.fileCallback = null;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // Only grantResults[0] is checked. Since only denied permissions were requested, that
            // is fine location when both were denied, or coarse location when only it was.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获取定位信息
                if(webFragment!=null){
                    webFragment.getLocationData();
                }
            } else {
                Log.d("ShopWebViewActivity", "获取定位信息 获取定位权限失败");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(webFragment!=null){
            // Back steps through WebView history first, e.g. after two followed links, two presses
            // go back and the third closes the activity.
            if(webFragment.playWebFragment_web.canGoBack()){
                webFragment.playWebFragment_web.goBack();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
