/*
 * Shows a web page in the smtt SDK's WebView, loading webUrl once the view is built.
 * shouldOverrideUrlLoading decides where followed links go, using two flags. isVisibleToUser is
 * set by setUserVisibleHint. isFirstLoad becomes true after the first intercepted URL and is never
 * reset. While the fragment is hidden, every http or https link loads in place. While it is
 * visible, only the first intercepted link loads in place, and later ones open the WebActivity
 * route. Any other scheme is consumed and not loaded.
 */
package com.galravio.module_base.view.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.galravio.module_base.R;

@Route(path = "/module_base/WebViewFragment")
public class WebViewFragment extends LazyFragment {

    @Autowired(name = "webUrl")
    String webUrl;

    private WebView fragmentWeb;
    private boolean isVisibleToUser = false;
    private boolean isFirstLoad = false;
    /**
     * Last URL loaded in place by shouldOverrideUrlLoading; it is logged when a later link is sent
     * to WebActivity.
     */
    private String shouldOverrideUrlLoadingUrl;

    /**
     * Nothing is fetched here; the page is loaded from initView through setWebView.
     */
    @Override
    protected void initData(boolean isFirst) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initView(View view) {

        fragmentWeb = view.findViewById(R.id.fragment_web);

        setWebView();
    }

    private void setWebView(){
        fragmentWeb.getSettings().setDefaultTextEncodingName("utf-8");
        // Local file access is allowed, but scripts in file URLs may read neither other file URLs
        // nor other origins.
        fragmentWeb.getSettings().setAllowFileAccess(true);
        fragmentWeb.getSettings().setAllowFileAccessFromFileURLs(false);
        fragmentWeb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        fragmentWeb.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        fragmentWeb.getSettings().setJavaScriptEnabled(true);// 设置可以解析javascript
        // Lets page scripts open windows without a user gesture.
        fragmentWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        fragmentWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        fragmentWeb.getSettings().setSupportZoom(true); // 支持缩放
        fragmentWeb.getSettings().setBuiltInZoomControls(true); // 设置出现缩放工具
        fragmentWeb.getSettings().setDisplayZoomControls(false); //不显示webview缩放按钮

        // This later call replaces the NORMAL algorithm set above.
        fragmentWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with the wide viewport, the page is laid out at its own viewport width and
        // zoomed out to fit the screen.
        fragmentWeb.getSettings().setLoadWithOverviewMode(true);
        fragmentWeb.getSettings().setUseWideViewPort(true);

        fragmentWeb.setWebChromeClient(new WebChromeClient() {


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app takes the file-chooser request, so it
                // shows no chooser of its own.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        fragmentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d("WebViewFragment", "当前加载网址WebViewClient --> " + url);

                // Example: while visible, a redirect from the first page to B arrives with
                // isFirstLoad false, so B loads here and the flag turns true. A later tap on C is
                // then sent to WebActivity.
                if(isVisibleToUser){
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if(isFirstLoad){ //首次加载之后的跳转交给WebActivity打开
                            Log.d("WebViewFragment", "重定向 shouldOverrideUrlLoadingUrl -> " +shouldOverrideUrlLoadingUrl);
                            Log.d("WebViewFragment", "重定向 s -> " + url);
                            ARouter.getInstance().build("/module_base/WebActivity")
                                    .withString("webUrl", url)
                                    .navigation();
                        }else{
                            shouldOverrideUrlLoadingUrl = url;
                            view.loadUrl(url);
                        }
                    }
                }else{
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        shouldOverrideUrlLoadingUrl = url;
                        view.loadUrl(url);
                    }
                }

                // Set on every call, including hidden and non-http ones, so a link intercepted
                // while hidden also makes later visible links go to WebActivity.
                isFirstLoad = true;
                // Returning true stops the WebView from following the link itself; only the
                // loadUrl calls above navigate it.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("WebViewFragment", "数据onPageStarted -> " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebViewFragment", "加载完毕");
                Log.d("WebViewFragment", "数据onPageFinished -> " + url);

            }

            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts the load of any page whose certificate check fails, so it is
                // not shown.
                sslErrorHandler.cancel();
            }
        });
        Log.d("WebViewFragment", "当前加载网址 --> " + webUrl);
        // Runs once per initView, so a rebuilt view loads webUrl again from the start.
        fragmentWeb.loadUrl(webUrl);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for shouldOverrideUrlLoading, which picks between loading in place and opening
        // WebActivity based on it.
        this.isVisibleToUser = isVisibleToUser;
    }
}
