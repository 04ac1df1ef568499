/*
 * Shows a web page inside a PlayWebFragment, below a title bar that has close and share buttons.
 * The fragment is built through ARouter with webUrl, given a listener, and then added to the
 * smallProgramWeb_webLayout container. From then on the fragment drives the activity through that
 * listener: it sets the title text, shows or hides the title bar, asks for location permission,
 * and enables sharing once a page loads. A granted location request is handed back to the
 * fragment's getLocationData. The back key walks the fragment's web history before closing the
 * activity.
 */
package com.galravio.module_base.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.WebView;
import com.galravio.module_base.R;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.utils.BottomDialog;
import com.galravio.module_base.view.fragment.PlayWebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * custom: 小程序H5页面跳转
 */

@Route(path = "/module_base/SmallProgramWebActivity")
public class SmallProgramWebActivity extends BaseAppCompatActivity {

    private ImageView smallProgramWeb_close;

    /**
     * Passed unchanged to the fragment as its "webUrl" argument, and used as the shared link in
     * openShare.
     */
    @Autowired
    public String webUrl;
    private WebView smallProgramWeb_web;
    private PlayWebFragment webFragment;
    private RelativeLayout smallProgramWeb_title_layout;
    private TextView smallProgramWeb_title_txt;
    private ImageView smallProgramWeb_share;
    /**
     * Passed by openShare to the share dialog as the description, together with thumbUrl and
     * title.
     */
    private String detail;
    private String thumbUrl;
    private String title;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_small_program_web;
    }

    @Override
    protected void initView() {
        this.smallProgramWeb_title_layout = findViewById(R.id.smallProgramWeb_title_layout);
        this.smallProgramWeb_share = findViewById(R.id.smallProgramWeb_share);
        this.smallProgramWeb_close = findViewById(R.id.smallProgramWeb_close);
        this.smallProgramWeb_title_txt = findViewById(R.id.smallProgramWeb_title_txt);

        // The fragment is obtained from ARouter rather than constructed here, with webUrl put into
        // its arguments under the key "webUrl".
        this.webFragment = (PlayWebFragment) ARouter.getInstance().build("/module_base/PlayWebFragment")
                .withString("webUrl", webUrl)
                .navigation();

        // The listener is attached before the fragment is added by the transaction below, so
        // callbacks raised while it starts loading already reach this activity.
        webFragment.setOnWebListener(new PlayWebFragment.OnWebListener() {
                                         @Override
                                         public void onGetTitle(String webTitle) {
                                             smallProgramWeb_title_txt.setText(webTitle);
                                         }

                                         @Override
                                         public void onGetPermissions() {
                                             // Only permissions not yet granted are requested, and
                                             // the outcome arrives in onRequestPermissionsResult
                                             // under request code 123.
                                             getPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                                         }

                                         @Override
                                         public void onShowTitle(boolean isShow) {
                                             // Visibility changes are posted with runOnUiThread,
                                             // so the title bar is changed on the main thread
                                             // whichever thread the fragment calls from.
                                             if (isShow) {
                                                 runOnUiThread(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         smallProgramWeb_title_layout.setVisibility(View.VISIBLE);
                                                     }
                                                 });
                                             } else {
                                                 runOnUiThread(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         smallProgramWeb_title_layout.setVisibility(View.GONE);
                                                     }
                                                 });
                                             }
                                         }

                                         @Override
                                         public void onPageLoad(WebView webView) {
                                             // Until the fragment reports a loaded page, the share
                                             // button gets no listener here; each later load
                                             // replaces it with one bound to the WebView passed
                                             // in.
                                             smallProgramWeb_share.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     openShare(webView);
                                                 }
                                             });
                                         }

                                     }
        );

        smallProgramWeb_web = webFragment.playWebFragment_web;

        getSupportFragmentManager().beginTransaction().add(R.id.smallProgramWeb_webLayout, webFragment).commit();


        smallProgramWeb_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openShare(WebView webView) {
        BottomDialog bottomDialog = new BottomDialog();
        // A null or empty thumbnail URL is passed as null so the dialog gets no thumbnail; any
        // exception while showing the dialog is logged and the tap does nothing more.
        try {
            if (thumbUrl != null && thumbUrl.length() > 0) {
                bottomDialog.showShareDialog(this, "shareWeb", webUrl, thumbUrl, title, detail, webView);
            } else {
                bottomDialog.showShareDialog(this, "shareWeb", webUrl, null, title, detail, webView);
            }
        } catch (Exception e) {
            Log.d("PlayVideoActivity", "分享 分享异常 --> " + e, e);
        }
    }

    /**
     * Collects the permissions still lacking and requests them with code 123. For example, with
     * fine location granted and coarse not, result holds only the coarse one. When all are granted
     * nothing is requested, so onRequestPermissionsResult is not reached from this call.
     */
    private void getPermissions(String... permissions) {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(SmallProgramWebActivity.this, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                list.add(permissions[i]);
            }
        }
        String result[] = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }

        // Runtime permission requests exist only from API 23 (Marshmallow) onward, so older
        // devices skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (result.length > 0) {//大于0则有需要获取的权限
                ActivityCompat.requestPermissions(SmallProgramWebActivity.this, result, 123);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {//定位权限请求的结果
            // Only the first entry is checked, so fine and coarse location answered granted then
            // denied still loads location data. A cancelled request gives an empty array and ends
            // in the log branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (webFragment != null) {
                    webFragment.getLocationData();
                }
            } else {
                Log.d("ShopWebViewActivity", "获取定位信息 获取定位权限失败");
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first steps through the fragment's WebView history, and closes the activity only
        // when there is no earlier page.
        if (webFragment != null) {
            if (webFragment.playWebFragment_web.canGoBack()) {
                webFragment.playWebFragment_web.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit plays the out_activity animation with no enter
        // animation; this applies to the close button, the back key and any other finish call.
        overridePendingTransition(0, R.anim.out_activity);
    }
}
