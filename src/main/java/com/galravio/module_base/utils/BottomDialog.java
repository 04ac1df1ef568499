/*
 * Shows bottom-sheet dialogs for sharing content and for choosing a WebView text size.
 * showShareDialog builds a row of share targets from the app's WeChat and QQ init flags plus a
 * copy-link item. For news or web shares it adds a second row, whose font-size item opens
 * showFontSizeDialog on the first WebView passed in. The font-size sheet maps slider levels to
 * text-zoom percentages and keeps the latest one in NowFontSize. It writes that value to shared
 * preferences on dismissal, and this object stays registered on the default EventBus while the
 * sheet is open.
 */
package com.galravio.module_base.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.FontSizeEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.BottomShareGridRecAdapter;
import com.galravio.module_base.view.MyWidgetView.custom.LVSlider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Instances keep per-dialog state in view and NowFontSize, so reusing one object carries the last
 * chosen size into the next font dialog.
 */
public class BottomDialog {

    /**
     * Keys compared with equals against the shareType argument. Any other value makes no share
     * call and copies an empty link.
     */
    public final String ShareType_News = "shareNews";
    public final String ShareType_Video = "shareVideo";
    public final String ShareType_Live = "shareLive";
    public final String ShareType_Web = "shareWeb";

    /**
     * Each show method replaces this with its newly inflated layout, so only the most recent
     * dialog's root is kept.
     */
    private View view;
    private FontSizeEB fontSizeEB;

    //普通分享
    public void showShareDialog(final Context context, final String shareType, final String shareId, final String shareImg, final String shareTitle, final String shareDetail, final WebView... webView) {
        // Precondition: context must be an AppCompatActivity, because the copy-link handler casts
        // it. The webView varargs is read only at index 0.
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);

        view = View.inflate(context, R.layout.dialog_bottom_share, null);
        dialog.setContentView(view);

        // Anchors the window to the bottom at full width and content height, with the menu
        // animation style.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final RecyclerView dialog_bottom_Share_Rec = dialog.findViewById(R.id.dialog_bottom_Share_Rec);
        final RecyclerView dialog_bottom_Other_Rec = dialog.findViewById(R.id.dialog_bottom_Other_Rec);
        View view_line = dialog.findViewById(R.id.dialog_bottom_view_line1);
        // Each item is a map of a pic URI built from a mipmap resource id and a display name. The
        // click handlers dispatch on the name, not the position, because which items exist depends
        // on the init flags. Example: with only QQ initialised the list is QQ then copy link, so
        // position 1 is copy link.
        final List<Map<String, String>> shareList = new ArrayList<>();
        final List<Map<String, String>> otherList = new ArrayList<>();

        if (BaseApp.isInit_UM_WX) {
            Map<String, String> momentsItem = new HashMap<>();
            momentsItem.put("pic", "res://mipmap/" + R.mipmap.xq_pyq);
            momentsItem.put("name", "朋友圈");
            Map<String, String> wechatItem = new HashMap<>();
            wechatItem.put("pic", "res://mipmap/" + R.mipmap.xq_wx);
            wechatItem.put("name", "微信");
            shareList.add(momentsItem);
            shareList.add(wechatItem);
        }
        if (BaseApp.isInit_UM_QQ) {
            Map<String, String> qqItem = new HashMap<>();
            qqItem.put("pic", "res://mipmap/" + R.mipmap.xq_qq);
            qqItem.put("name", "QQ");
            shareList.add(qqItem);
        }
        // Added unconditionally after the platform items, so copy link is always the last share
        // target.
        Map<String, String> copyLinkItem = new HashMap<>();
        copyLinkItem.put("pic", "res://mipmap/" + R.mipmap.xq_lj);
        copyLinkItem.put("name", "复制链接");
        shareList.add(copyLinkItem);

        // Refresh and font-size items appear only for news and web shares. Otherwise the divider
        // between the rows is hidden and the second row stays empty.
        if ((shareType.equals(ShareType_News) || shareType.equals(ShareType_Web)) && webView != null) {
            Map<String, String> refreshItem = new HashMap<>();
            refreshItem.put("pic", "res://mipmap/" + R.mipmap.xq_sx);
            refreshItem.put("name", "刷新");
            otherList.add(refreshItem);
            Map<String, String> fontSizeItem = new HashMap<>();
            fontSizeItem.put("pic", "res://mipmap/" + R.mipmap.xq_zh);
            fontSizeItem.put("name", "字号设置");
            otherList.add(fontSizeItem);
        } else {
            view_line.setVisibility(View.GONE);
        }

        dialog_bottom_Share_Rec.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        dialog_bottom_Other_Rec.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        BottomShareGridRecAdapter shareRecAdapter = new BottomShareGridRecAdapter(context, shareList);
        BottomShareGridRecAdapter otherRecAdapter = new BottomShareGridRecAdapter(context, otherList);

        shareRecAdapter.setOnItemClickListener(new BottomShareGridRecAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Builds the copied text per share type. News, video and live join their Api base
                // with the id, this app's package name and type=1: id 42 gives
                // base?id=42&bundleID=<package>&type=1. Web copies shareId itself, and an unknown
                // type copies an empty string.
                if ("复制链接".equals(shareList.get(position).get("name"))) {
                    ClipboardManager clipboardManager = (ClipboardManager) ((AppCompatActivity) context).getSystemService(Context.CLIPBOARD_SERVICE);
                    String copyText = "";
                    if (shareType.equals(ShareType_News) && webView != null) {
                        copyText = Api.shareNews + "?id=" + shareId + "&bundleID=" + AppUtils.getAppPackageName() + "&type=1";
                    }
                    if (shareType.equals(ShareType_Web) && webView != null) {
                        copyText = shareId;
                    }
                    if (shareType.equals(ShareType_Video)) {
                        copyText = Api.shareVideo + "?id=" + shareId + "&bundleID=" + AppUtils.getAppPackageName() + "&type=1";
                    }
                    if (shareType.equals(ShareType_Live)) {
                        copyText = Api.shareLive + "?id=" + shareId + "&bundleID=" + AppUtils.getAppPackageName() + "&type=1";
                    }
                    ClipData clipData = ClipData.newPlainText("Label", copyText);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show("已复制到粘贴板");
                    dialog.dismiss();
                } else {

                    // A name matching no platform leaves platform null, so nothing is shared but
                    // the dialog still closes.
                    SHARE_MEDIA platform = null;
                    if ("朋友圈".equals(shareList.get(position).get("name"))) {
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    } else if ("微信".equals(shareList.get(position).get("name"))) {
                        platform = SHARE_MEDIA.WEIXIN;
                    } else if ("QQ".equals(shareList.get(position).get("name"))) {
                        platform = SHARE_MEDIA.QQ;
                    }
                    if (platform != null) {
                        // The constants differ, so at most one of these independent ifs runs. Note
                        // shareDetail is passed before shareTitle.
                        if (shareType.equals(ShareType_News) && webView != null) {
                            ShareUtils.getInstance().shareNews(context, platform, shareId, shareImg, shareDetail, shareTitle);
                        }
                        if (shareType.equals(ShareType_Web) && webView != null) {
                            ShareUtils.getInstance().shareWeb(context, platform, shareId, shareImg, shareDetail, shareTitle);
                        }
                        if (shareType.equals(ShareType_Video)) {
                            ShareUtils.getInstance().shareVideo(context, platform, shareId, shareImg, shareDetail, shareTitle);
                        }
                        if (shareType.equals(ShareType_Live)) {
                            ShareUtils.getInstance().shareLive(context, platform, shareId, shareImg, shareDetail, shareTitle);
                        }
                    }
                    dialog.dismiss();
                }
            }
        });

        // The second row gets its click handler and adapter only when at least one WebView was
        // passed. Both actions use webView[0].
        if (webView != null && webView.length > 0) {
            otherRecAdapter.setOnItemClickListener(new BottomShareGridRecAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if ("刷新".equals(otherList.get(position).get("name"))) {
                        webView[0].reload();
                    } else if ("字号设置".equals(otherList.get(position).get("name"))) {
                        // The share dialog is dismissed right after the font dialog opens, and the
                        // two dialogs live independently.
                        showFontSizeDialog(context, webView[0]);
                    }
                    dialog.dismiss();
                }
            });
            dialog_bottom_Other_Rec.setAdapter(otherRecAdapter);

        }

        dialog_bottom_Share_Rec.setAdapter(shareRecAdapter);

        // Cancel just closes the sheet without sharing.
        dialog.findViewById(R.id.dialog_bottom_Share_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    //字号设置
    private int FontSize_Small = 80;
    /**
     * Text zoom percentages for setTextZoom, with 100 as the unscaled size. Slider levels 0 to 3
     * map to 80, 100, 120 and 150.
     */
    private int FontSize_Default = 100;
    private int FontSize_Big = 120;
    private int FontSize_MaxBig = 150;
    /**
     * Holds the size last applied or read from preferences, which the dismiss listener saves. It
     * keeps its value across calls on the same instance, so a stored size matching none of the
     * four values leaves the previous one in place.
     */
    private int NowFontSize = FontSize_Default;

    /**
     * Opens the font-size sheet for the given WebView. The slider's starting level comes from the
     * newsFontSize preference.
     */
    public void showFontSizeDialog(Context context, WebView webView) {

        // 使用前需要先注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when an object is registered twice, hence the check. Registration
            // also needs the @Subscribe method at the end of the class to succeed.
            EventBus.getDefault().register(this);
        }

        fontSizeEB = new FontSizeEB();

        final Dialog dialog = new Dialog(context, R.style.DialogTheme);

        view = View.inflate(context, R.layout.dialog_bottom_fontsize, null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        LVSlider lvSlider = dialog.findViewById(R.id.dialog_bottom_FontSize_Select);
        final List<String> lvMsg = new ArrayList<>();
        lvMsg.add("小");
        lvMsg.add("中");
        lvMsg.add("大");
        lvMsg.add("特大");

        lvSlider.setLv(4, 2);//(总等级，默认等级)
        lvSlider.setLvMsg(lvMsg);
        // Only exact matches set the start level. setinitLv counts from 1, while the change
        // handler below handles levels 0 to 3. Example: a stored 120 selects initial level 3,
        // which onChange reports as 2.
        if (BaseApp.AppSp.getInt("newsFontSize", FontSize_Default) == FontSize_Small) {
            lvSlider.setinitLv(1);//(要绘制的圆（1-总等级））
            NowFontSize = FontSize_Small;
        }
        if (BaseApp.AppSp.getInt("newsFontSize", FontSize_Default) == FontSize_Default) {
            lvSlider.setinitLv(2);//(要绘制的圆（1-总等级））
            NowFontSize = FontSize_Default;
        }
        if (BaseApp.AppSp.getInt("newsFontSize", FontSize_Default) == FontSize_Big) {
            lvSlider.setinitLv(3);//(要绘制的圆（1-总等级））
            NowFontSize = FontSize_Big;
        }
        if (BaseApp.AppSp.getInt("newsFontSize", FontSize_Default) == FontSize_MaxBig) {
            lvSlider.setinitLv(4);//(要绘制的圆（1-总等级））
            NowFontSize = FontSize_MaxBig;
        }
        lvSlider.setOnChangeListener(new LVSlider.OnChangeListener() {
            @Override
            public void onChange(int lv) {
                // lvMsg.get(lv) relies on lv being 0 to 3, one per label.
                Log.d("BottomDialog", "当前选择等级 --> " + lv + "  " + lvMsg.get(lv));
                //处理各种等级事情
                if (lv == 0) {
                    webView.getSettings().setTextZoom(FontSize_Small);
                    NowFontSize = FontSize_Small;
                }
                if (lv == 1) {
                    webView.getSettings().setTextZoom(FontSize_Default);
                    NowFontSize = FontSize_Default;
                }
                if (lv == 2) {
                    webView.getSettings().setTextZoom(FontSize_Big);
                    NowFontSize = FontSize_Big;
                }
                if (lv == 3) {
                    webView.getSettings().setTextZoom(FontSize_MaxBig);
                    NowFontSize = FontSize_MaxBig;
                }
                EventBus.getDefault().post("0123");
            }
        });

        dialog.findViewById(R.id.dialog_bottom_FontSize_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // This saves on every dismissal, including cancel, so the stored value is always the last
        // slider choice already applied to the WebView. commit writes synchronously. The event bus
        // registration made above ends with the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharedPreferences.Editor appSPED = BaseApp.spUtils.getAppSPED();
                appSPED.putInt("newsFontSize", NowFontSize);
                appSPED.commit();
                // BottomDialog.this is needed because the parameter named dialog shadows the outer
                // variable inside this listener.
                EventBus.getDefault().unregister(BottomDialog.this);
            }
        });

    }

    /**
     * Runs on the main thread for each FontSizeEB posted while this object is registered, and only
     * logs the level status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FontSizeEB fontSizeEB) {
        Log.d("我的Event", "调用case " + fontSizeEB.getLvStatus());
    }

}
