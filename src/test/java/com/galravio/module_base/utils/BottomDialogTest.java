/*
 * Shows BottomDialog's share dialog and font-size dialog over a bare AppCompatActivity with an
 * smtt WebView, then checks what they offer and do. The share test waits for Api.shareNews to be
 * filled from the server, checks which entries appear when no share keys are set, and checks the
 * link that copy link puts on the clipboard. The font-size test checks that the dialog joins the
 * default EventBus while open and leaves it when cancelled.
 */
package com.galravio.module_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomDialogTest {

    private AppCompatActivity activity;
    private WebView webView;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() {
        // A fresh activity and WebView for each test, so no dialog or web state carries over.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        webView = new WebView(activity);
    }

    @After
    public void tearDown() {
        //分享平台的开关是静态的，还原成没有 key
        BaseApp.initUMeng("", "", "", "", "");
        TestSupport.reset();
    }

    private Dialog latestDialog() {
        // Idles the main looper first so a show that was posted has already run when the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Collects the label of each laid-out child in display order; only children currently attached
     * to the RecyclerView are counted.
     */
    private List<String> names(RecyclerView rec) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rec.getChildCount(); i++) {
            names.add(((TextView) rec.getChildAt(i).findViewById(R.id.item_bottomShare_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void withoutShareKeysOnlyCopyLinkIsOfferedAndItCopiesTheNewsLink() {
        // Api.shareNews is filled asynchronously from the server; until then the copied link would
        // lack its prefix.
        TestSupport.await(() -> !Api.shareNews.isEmpty());
        new BottomDialog().showShareDialog(activity, "shareNews", "1001", "", "标题", "简介", webView);
        Dialog dialog = latestDialog();
        RecyclerView shareRec = dialog.findViewById(R.id.dialog_bottom_Share_Rec);
        // With no share keys set, copy link is the only share entry, while the other row still
        // offers refresh and font size.
        assertEquals(Arrays.asList("复制链接"), names(shareRec));
        assertEquals(Arrays.asList("刷新", "字号设置"), names((RecyclerView) dialog.findViewById(R.id.dialog_bottom_Other_Rec)));

        shareRec.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // For id 1001 the link is shareNews followed by ?id=1001, the app's package name as
        // bundleID, and type=1.
        assertEquals(Api.shareNews + "?id=1001&bundleID=" + AppUtils.getAppPackageName() + "&type=1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Clicking the entry also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fontSizeDialogLeavesTheEventBusWhenClosed() {
        BottomDialog bottomDialog = new BottomDialog();
        bottomDialog.showFontSizeDialog(activity, webView);
        // Showing the font-size dialog registers the BottomDialog itself on the default bus, and
        // cancelling must unregister it so the shared bus holds no reference after the test.
        assertTrue(EventBus.getDefault().isRegistered(bottomDialog));
        latestDialog().findViewById(R.id.dialog_bottom_FontSize_Cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EventBus.getDefault().isRegistered(bottomDialog));
    }

}
