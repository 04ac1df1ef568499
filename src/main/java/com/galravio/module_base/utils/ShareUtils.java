/*
 * Shares news, video, live and web content to social platforms through the Umeng ShareAction API.
 * shareNews, shareVideo and shareLive first check the chosen platform. WeChat and WeChat Moments
 * need BaseApp.isInit_UM_WX, QQ needs BaseApp.isInit_UM_QQ, and every other case shows a
 * placeholder toast instead of sharing. Each builds a share link from an Api base address plus the
 * content id, the app package name and type=1, attaches a thumbnail and a description, and reports
 * the outcome through toasts. Only a successful news share also records an IntegralTask. shareWeb
 * skips the platform check and shares the given URL unchanged.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.litePalTable.IntegralTask;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;

import java.util.List;

import org.litepal.LitePal;

/**
 * 分享utils
 */
public class ShareUtils {
    /**
     * Created on first use without synchronization; it holds no state of its own.
     */
    private static ShareUtils instance;

    private ShareUtils() {
    }

    public static ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    /**
     * The context must be an AppCompatActivity because ShareAction is built from a cast of it. id
     * and title are final because the success callback reuses them to record the task.
     */
    public void shareNews(final Context context, SHARE_MEDIA platform, final String id,
                          String img, String detail, String title) {
        // All four values are logged under the PlayVideoActivity tag, even for news. The id is
        // labelled newsUrl although only the id is passed in.
        Log.d("PlayVideoActivity", "分享参数 newsUrl --> " + id);
        Log.d("PlayVideoActivity", "分享参数 thumbUrl --> " + img);
        Log.d("PlayVideoActivity", "分享参数 detail --> " + detail);
        Log.d("PlayVideoActivity", "分享参数 title --> " + title);

        // Only these three platforms can pass, and each one only when its SDK flag is set. For
        // example, WEIXIN with isInit_UM_WX false, or any other SHARE_MEDIA value, falls to the
        // placeholder toast.
        if ((BaseApp.isInit_UM_WX && platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                || (BaseApp.isInit_UM_WX && platform == SHARE_MEDIA.WEIXIN)
                || (BaseApp.isInit_UM_QQ && platform == SHARE_MEDIA.QQ)) {

            UMImage uMImage;
            // A null or empty image URL falls back to the bundled app logo, so the shared card
            // always has a thumbnail.
            if(img != null && img.length() > 0) {
                uMImage = new UMImage(context, img);
            } else {
                uMImage = new UMImage(context, AppResource.AppMipmap.app_logo);
            }
            // id is appended as is, without URL encoding. For example, id 42 gives Api.shareNews
            // followed by ?id=42&bundleID=<package name>&type=1.
            UMWeb umWeb = new UMWeb(Api.shareNews + "?id=" + id + "&bundleID=" + AppUtils.getAppPackageName() + "&type=1");
            umWeb.setTitle(title);
            umWeb.setThumb(uMImage);  //缩略图

            if (detail != null && detail.length() > 0) {
                umWeb.setDescription(detail);
            } else {
                // When detail is null or empty, a run of spaces is used, so setDescription never
                // receives an empty or null value.
                umWeb.setDescription("      ");
            }
            // share() starts the platform flow. Success, failure and cancel come back through the
            // listener below, each with a toast naming the platform.
            new ShareAction((AppCompatActivity) context)
                    .setPlatform(platform)
                    .withMedia(umWeb)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
                            // Looks up local LitePal IntegralTask rows whose module_id is "3" and
                            // uses only the first one. If none exist, the share still reports
                            // success but nothing is recorded.
                            List<IntegralTask> integralTasks = LitePal.where("module_id = ?", "3").find(IntegralTask.class);
                            if(integralTasks != null && integralTasks.size() > 0) {
                                IntegralTask integralTask = integralTasks.get(0);
                                // Records the share against that task's id, with the news id, the
                                // title and module "3".
                                IntegralTaskUtils.add(context,integralTask.getTask_id(), id, title, "3",false,"","");
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Toast.makeText(context, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                            // Only the exception message is logged; the stack trace is not.
                            if (throwable != null) {
                                Log.d("throw", "throw:" + throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享取消", Toast.LENGTH_SHORT).show();

                        }
                    }).share();
        } else {
            Toast.makeText(context,"该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same platform check, thumbnail fallback and description fallback as shareNews. The link is
     * based on Api.shareVideo and wrapped in a UMVideo, and success only shows a toast.
     */
    public void shareVideo(final Context context, SHARE_MEDIA platform, String id, String img, String detail, String title) {
        if ((BaseApp.isInit_UM_WX && platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                || (BaseApp.isInit_UM_WX && platform == SHARE_MEDIA.WEIXIN)
                || (BaseApp.isInit_UM_QQ && platform == SHARE_MEDIA.QQ)) {

            UMImage uMImage;
            if(img != null && img.length() > 0) {
                uMImage = new UMImage(context, img);
            } else {
                uMImage = new UMImage(context, AppResource.AppMipmap.app_logo);
            }
            // Still tagged type=1, like the news and live links; only the base address differs.
            UMVideo video = new UMVideo(Api.shareVideo + "?id=" + id + "&bundleID=" + AppUtils.getAppPackageName() + "&type=1");
            video.setTitle(title);
            video.setThumb(uMImage);

            if (detail != null && detail.length() > 0) {
                video.setDescription(detail);
            } else {
                video.setDescription("     ");
            }
            // The context is cast to AppCompatActivity here too, so callers must pass an activity.
            new ShareAction((AppCompatActivity) context)
                    .setPlatform(platform)
                    .withMedia(video)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Toast.makeText(context, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                            if (throwable != null) {
                                Log.d("throw", "throw:" + throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享取消", Toast.LENGTH_SHORT).show();

                        }
                    }).share();
        } else {
            Toast.makeText(context,"该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Identical to shareVideo except that the link starts from Api.shareLive.
     */
    public void shareLive(final Context context, SHARE_MEDIA platform, String id, String img, String detail, String title) {
        if ((BaseApp.isInit_UM_WX && platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                || (BaseApp.isInit_UM_WX && platform == SHARE_MEDIA.WEIXIN)
                || (BaseApp.isInit_UM_QQ && platform == SHARE_MEDIA.QQ)) {

            UMImage uMImage;
            if(img != null && img.length() > 0) {
                uMImage = new UMImage(context, img);
            } else {
                uMImage = new UMImage(context, AppResource.AppMipmap.app_logo);
            }
            // The live link is also shared as a UMVideo built from the base address, id, package
            // name and type=1.
            UMVideo video = new UMVideo(Api.shareLive + "?id=" + id + "&bundleID=" + AppUtils.getAppPackageName() + "&type=1");
            video.setTitle(title);
            video.setThumb(uMImage);

            if (detail != null && detail.length() > 0) {
                video.setDescription(detail);
            } else {
                video.setDescription("     ");
            }
            new ShareAction((AppCompatActivity) context)
                    .setPlatform(platform)
                    .withMedia(video)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Toast.makeText(context, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                            if (throwable != null) {
                                Log.d("throw", "throw:" + throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Toast.makeText(context, share_media + " 分享取消", Toast.LENGTH_SHORT).show();

                        }
                    }).share();
        } else {
            Toast.makeText(context,"该功能正在马不停蹄的开发中~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Has no platform or SDK flag check, so the share is attempted on whatever platform is passed.
     * Success records no task.
     */
    public void shareWeb(final Context context, SHARE_MEDIA platform, String url, String img, String detail, String title) {
        Log.d("PlayVideoActivity", "分享参数 url --> " + url);
        Log.d("PlayVideoActivity", "分享参数 thumbUrl --> " + img);
        Log.d("PlayVideoActivity", "分享参数 detail --> " + detail);
        Log.d("PlayVideoActivity", "分享参数 title --> " + title);
        Log.d("PlayVideoActivity", "分享参数 网页地址 --> " + url);

        UMImage uMImage;
        if (img != null && img.length() > 0) {
            uMImage = new UMImage(context, img);
        } else {
            uMImage = new UMImage(context, AppResource.AppMipmap.app_logo);
        }
        // The caller's url is used exactly as given and wrapped in a UMVideo, like the video and
        // live shares.
        UMVideo video = new UMVideo(url);
        video.setTitle(title);
        video.setThumb(uMImage);

        if (detail != null && detail.length() > 0) {
            video.setDescription(detail);
        } else {
            // Same space-filled fallback as the other methods when detail is null or empty.
            video.setDescription("     ");
        }
        new ShareAction((AppCompatActivity) context)
                .setPlatform(platform)
                .withMedia(video)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(context, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(context, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                        if (throwable != null) {
                            Log.d("throw", "throw:" + throwable.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(context, share_media + " 分享取消", Toast.LENGTH_SHORT).show();

                    }
                }).share();
    }
}
