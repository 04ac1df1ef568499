/*
 * Binds one feed post (author head image, name, time, text, media, comment count and like state)
 * into a RecyclerView row and handles its like toggle. setData stores the bound item in a field.
 * It then shows an inline video player when the first media path ends in a listed video extension,
 * a three-column image grid otherwise, and neither when there is no media. The like row calls
 * doZan, which posts to the like endpoint. On a zero status, doZan flips the stored item's like
 * flag and count and refreshes the icon and number. Video covers come from a Glide frame decode in
 * loadVideoScreenshot.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_List;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.FactListItemGridRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.video.SampleCoverVideo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fact_List_Data_ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Every child view is looked up once here and cached in fields, so later rebinds of a recycled
     * row only change content and never search the layout again.
     */
    public Fact_List_Data_ViewHolder(Context mContext, @NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.mContext = mContext;
        fact_list_userHead = itemView.findViewById(R.id.fact_list_userHead);
        fact_list_userName = itemView.findViewById(R.id.fact_list_userName);
        fact_list_ReleaseTime = itemView.findViewById(R.id.fact_list_ReleaseTime);
        fact_list_Msg = itemView.findViewById(R.id.fact_list_Msg);
        fact_list_fileList = itemView.findViewById(R.id.fact_list_fileList);
        fact_list_likeImg = itemView.findViewById(R.id.fact_list_likeImg);
        fact_list_likeCount = itemView.findViewById(R.id.fact_list_likeCount);
        fact_list_commentCount = itemView.findViewById(R.id.fact_list_commentCount);
        fact_list_commentImg = itemView.findViewById(R.id.fact_list_commentImg);
        fact_list_like_Layout = itemView.findViewById(R.id.fact_list_like_Layout);
        fact_list_file_item_video_layout = itemView.findViewById(R.id.fact_list_file_item_video_layout);
        fact_list_file_item_video = itemView.findViewById(R.id.fact_list_file_item_video);

        // Three columns are fixed once here; the image branch of setData only swaps the adapter,
        // so a recycled row keeps this layout manager.
        fact_list_fileList.setLayoutManager(new GridLayoutManager(mContext,3));
    }
    /**
     * Shadows the superclass's itemView and is assigned the same view passed to the constructor.
     */
    public View itemView;
    private SimpleDraweeView fact_list_userHead;
    private TextView fact_list_userName;
    private TextView fact_list_ReleaseTime;
    private TextView fact_list_Msg;
    private RecyclerView fact_list_fileList;
    private ImageView fact_list_likeImg;
    private TextView fact_list_likeCount;
    private TextView fact_list_commentCount;
    private ImageView fact_list_commentImg;
    private LinearLayout fact_list_like_Layout;
    private LinearLayout fact_list_file_item_video_layout;
    private SampleCoverVideo fact_list_file_item_video;
    private Context mContext;
    ImageView imageView;

    /**
     * Last item passed to setData. doZan reads its id and changes its like state, so a like click
     * acts on whichever item was bound most recently.
     */
    private FactListBean.DataBean.ListBean bean;

    /**
     * Does nothing when t is null or not a ListBean. position is only handed to the video player.
     * Visibility of the text, player and grid is set explicitly in every branch, so state from a
     * previously bound row never carries over.
     */
    public <T> void setData(T t,int position) {
        if (t!=null){
            if (t instanceof FactListBean.DataBean.ListBean){
                bean = (FactListBean.DataBean.ListBean) t;
                // The head image falls back in three steps: low icon plus head path, head path
                // with an empty icon, or fixed values when there is no head path. The small
                // placeholder resource is passed in all three.
                if (bean.getHeadPath()!=null && bean.getHeadPath().length()>0){
                    if (bean.getHeadIconPath()!=null && bean.getHeadIconPath().length()>0) {
                        FrescoUtils.setFrescoImg(fact_list_userHead, bean.getHeadIconPath(), bean.getHeadPath(), AppResource.AppMipmap.perch_pic_small, true);
                    }else {
                        FrescoUtils.setFrescoImg(fact_list_userHead, "", bean.getHeadPath(), AppResource.AppMipmap.perch_pic_small, true);
                    }
                }else {
                    FrescoUtils.setFrescoImg(fact_list_userHead,"","null", AppResource.AppMipmap.perch_pic_small,true);
                }

                fact_list_userName.setText(bean.getName());
                fact_list_ReleaseTime.setText(MyTimeUtil.getStandardDateListDetails(""+bean.getTime()));

                // Text is hidden rather than left empty when info is null or blank.
                if (bean.getInfo()!=null && bean.getInfo().length()>0){
                    fact_list_Msg.setVisibility(View.VISIBLE);
                    fact_list_Msg.setText(bean.getInfo());
                }else {
                    fact_list_Msg.setVisibility(View.GONE);
                }

                // Only the first path decides the media type. It is split on dots and its last
                // piece is compared case-sensitively, so "clip.mp4" and "clip.MOV" go to the
                // player while "clip.Mp4" or "photo.jpg" go to the grid. A path with no dot is
                // compared whole.
                if (bean.getPathList()!=null && bean.getPathList().size()>0){
                    String[] sourceStrArray = bean.getPathList().get(0).split("\\.");
                    if (sourceStrArray[sourceStrArray.length - 1].equals("mp4") ||
                            sourceStrArray[sourceStrArray.length - 1].equals("MP4") ||
                            sourceStrArray[sourceStrArray.length - 1].equals("avi") ||
                            sourceStrArray[sourceStrArray.length - 1].equals("3GP") ||
                            sourceStrArray[sourceStrArray.length - 1].equals("wmv") ||
                            sourceStrArray[sourceStrArray.length - 1].equals("mpg") ||
                            sourceStrArray[sourceStrArray.length - 1].equals("mpeg") ||
                            sourceStrArray[sourceStrArray.length - 1].equals("mov") ||
                            sourceStrArray[sourceStrArray.length - 1].equals("MOV")
                    ){

                        // Video branch: the player layout is shown and the grid hidden, each call
                        // guarded so an already-correct visibility is left alone.
                        if (fact_list_file_item_video_layout.getVisibility()!=View.VISIBLE){
                            fact_list_file_item_video_layout.setVisibility(View.VISIBLE);
                        }
                        if (fact_list_fileList.getVisibility()!=View.GONE){
                            fact_list_fileList.setVisibility(View.GONE);
                        }

                        imageView = new ImageView(mContext);

                        gsyVideoOptionBuilder =
                                new GSYVideoOptionBuilder();

                        // The low-quality list is used whenever it is non-null, else the full
                        // list. The cover frame below still comes from the full list's first path.
                        String videoPath = "";
                        if (bean.getPathLowList()!=null){
                            Log.d("Fact_List_Data_ViewHold","有料视频 getPathLowList -> "+bean.getPathLowList().get(0));
                            videoPath = bean.getPathLowList().get(0);
                        }else {
                            if (bean.getPathList()!=null){
                                Log.d("Fact_List_Data_ViewHold","有料视频 getPathList -> "+bean.getPathList().get(0));
                                videoPath = bean.getPathList().get(0);
                            }
                        }

                        // The post id and adapter position are recorded with the player as its tag
                        // and position, and build applies all options to the cached player view.
                        gsyVideoOptionBuilder
                                .setIsTouchWiget(false)
                                .setUrl(videoPath)
                                .setAutoFullWithSize(true)
                                .setCacheWithPlay(false)
                                .setRotateViewAuto(true)
                                .setLockLand(true)
                                .setPlayTag(bean.getPersonalnewsId())
                                .setShowFullAnimation(false)
                                .setNeedLockFull(true)
                                .setPlayPosition(position)
                                .setVideoAllCallBack(new GSYSampleCallBack() {
                                    // Sound is turned on at prepare only when the player is not
                                    // fullscreen. Leaving fullscreen mutes again and entering
                                    // fullscreen unmutes, so the manager's mute flag follows the
                                    // current mode.
                                    @Override
                                    public void onPrepared(String url, Object... objects) {
                                        super.onPrepared(url, objects);
                                        if (!fact_list_file_item_video.isIfCurrentIsFullscreen()) {
                                            //取消静音
                                            GSYVideoManager.instance().setNeedMute(false);
                                        }
                                    }

                                    @Override
                                    public void onQuitFullscreen(String url, Object... objects) {
                                        super.onQuitFullscreen(url, objects);
                                        //退出全屏后静音
                                        GSYVideoManager.instance().setNeedMute(true);
                                    }

                                    @Override
                                    public void onEnterFullscreen(String url, Object... objects) {
                                        super.onEnterFullscreen(url, objects);
                                        GSYVideoManager.instance().setNeedMute(false);
                                        // The fullscreen title is the first callback extra cast to
                                        // String, which expects the player to pass a String there.
                                        fact_list_file_item_video.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                                    }
                                }).build(fact_list_file_item_video);

                        // Title and back button are hidden in the inline player. The fullscreen
                        // button is rewired so that a tap goes through resolveFullBtn.
                        fact_list_file_item_video.getTitleTextView().setVisibility(View.GONE);
                        fact_list_file_item_video.getBackButton().setVisibility(View.GONE);

                        //设置全屏按键功能
                        fact_list_file_item_video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resolveFullBtn(fact_list_file_item_video);
                            }
                        });

                        // Glide reads 2000L as microseconds, so the cover is the frame nearest 2
                        // ms into the full-quality video.
                        loadVideoScreenshot(mContext, bean.getPathList().get(0), fact_list_file_item_video.mCoverImage, 2000L);


                    }else {
                        // Image branch: the player is hidden, the grid shown, and a fresh adapter
                        // over both path lists is set on every bind.
                        if (fact_list_file_item_video_layout.getVisibility()!=View.GONE){
                            fact_list_file_item_video_layout.setVisibility(View.GONE);
                        }

                        if (fact_list_fileList.getVisibility()!=View.VISIBLE){
                            fact_list_fileList.setVisibility(View.VISIBLE);
                        }


                        Log.d("FactListRecAdapter","当前文件长度 --> "+bean.getPathList());
                        FactListItemGridRecAdapter fcAdapter = new FactListItemGridRecAdapter(mContext,bean.getPathLowList(),bean.getPathList());
                        fcAdapter.setOnItemClickListener(new FactListItemGridRecAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, List<String> paths) {

                                String path = "";
                                for (int i = 0; i < paths.size(); i++) {
                                    if (i != paths.size() - 1) {
                                        path += paths.get(i) + ",";
                                    } else {
                                        path += paths.get(i);
                                    }
                                }

                                Log.d("PageUtils", "获取图集详情 要加载的图片集合 --> " + path);

                                ARouter.getInstance()
                                        .build("/module_base/PlayImagesActivity")
                                        .withString("imageUrls", path)
                                        .withString("imagesTitle", "")
                                        .withInt("position", position)
                                        .navigation();
                            }
                        });
                        fact_list_fileList.setAdapter(fcAdapter);
                    }
                }else {
                    // No media at all: both the player and the grid are hidden.
                    if (fact_list_file_item_video_layout.getVisibility()!=View.GONE){
                        fact_list_file_item_video_layout.setVisibility(View.GONE);
                    }
                    if (fact_list_fileList.getVisibility()!=View.GONE){
                        fact_list_fileList.setVisibility(View.GONE);
                    }
                }

                fact_list_commentCount.setText(""+bean.getCommentCount());
                // The like flag is a string. "0" shows the unliked icon and any other value the
                // liked one. It expects the flag to be non-null.
                if (bean.getIsLike().equals("0")){
                    fact_list_likeImg.setImageResource(R.mipmap.no_like);
                }else {
                    fact_list_likeImg.setImageResource(R.mipmap.is_like);
                }
                fact_list_likeCount.setText(""+bean.getLikeCount());

                // A new listener replaces the old one on each bind. The click acts through the
                // bean field as it stands when tapped.
                fact_list_like_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doZan();
                    }
                });
            }
        }
    }

    /**
     * Rebuilt on every video bind; only its build call affects the player.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    //加载视频指定时间的帧作为封面
    public static void loadVideoScreenshot(final Context context, String uri, ImageView imageView, long frameTimeMicros) {

        // frameOf sets the decode time in microseconds. OPTION_CLOSEST asks the retriever for the
        // frame nearest that time rather than the nearest sync frame.
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        requestOptions.set(VideoBitmapDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        // The transformation returns the decoded bitmap unchanged. Its only effect is the fixed
        // string, built from the package name, that it writes into the disk cache key. An encoding
        // failure is logged and leaves that string out of the key.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    Log.d("Fact_List_Data_ViewHold","获取视频封面图失败 --> "+e);
                    e.printStackTrace();
                }
            }

            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }

        });

        // Glide is bound to the given context, so the request follows that context's lifecycle.
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);

    }


    /**
     * Logged-out users are sent to login, which needs mContext to be an AppCompatActivity.
     * Logged-in users post the stored user id and this post's id as JSON.
     */
    private void doZan(){
        if (!UserStatusUtils.getInstance().checkLogingStatus()){
            LoginUtils.getInstance().toLogin((AppCompatActivity)mContext);
        }else {
            Map<String,Object> paramMap = new HashMap<>();
            paramMap.put("userId",BaseApp.userSP.getString("userId",""));
            paramMap.put("personalnewsId",bean.getPersonalnewsId());
            Log.d("PlayNewsActivity","有料点赞 参数 userId --> "+BaseApp.userSP.getString("userId",""));
            Log.d("PlayNewsActivity","有料点赞 参数 personalnewsId --> "+bean.getPersonalnewsId());
            Log.d("PlayNewsActivity","有料点赞 接口 Api.Fact_Like --> "+Api.Fact_Like);
            OkhttpUtils.getInstener().doPostJson(Api.Fact_Like, paramMap, new OnNetListener() {
                @Override
                public void OnSuccess(String json) {
                    Log.d("PlayNewsActivity","有料点赞 成功 --> "+json);
                    Map<String,Object> map = GsonUtils.getInstance().fromJson(json);
                    // Gson reads numbers in an untyped map as Double, hence the cast, and only
                    // status 0 changes anything. The toggle flips the local flag rather than
                    // reading the response, e.g. liked with 5 likes becomes unliked with 4.
                    if ((double)map.get("status")==0){
                        if (bean.getIsLike().equals("1")){
                            fact_list_likeImg.setImageResource(R.mipmap.no_like);
                            bean.setIsLike("0");
                            bean.setLikeCount(bean.getLikeCount()-1);
                            fact_list_likeCount.setText(""+bean.getLikeCount());
                        }else {
                            fact_list_likeImg.setImageResource(R.mipmap.is_like);
                            bean.setIsLike("1");
                            bean.setLikeCount(bean.getLikeCount()+1);
                            fact_list_likeCount.setText(""+bean.getLikeCount());
                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    // Failures are only logged; the icon and count keep their values.
                    Log.d("PlayNewsActivity","有料点赞 失败 --> "+e);
                }
            });
        }
    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final SampleCoverVideo video) {
        video.startWindowFullscreen(mContext, true, true);
    }
}
