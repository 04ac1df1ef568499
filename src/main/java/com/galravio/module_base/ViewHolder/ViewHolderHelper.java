/*
 * Builds the ViewHolders for list cells in one place. A lazily created singleton wraps list, grid
 * and column-title holders around a View the caller has already inflated, forwarding a Context
 * where the holder's constructor takes one. The static nested ScriptStyle class covers the news,
 * video, image-set, link, TV live, event live and broadcast styles: each method inflates one fixed
 * layout with the parent's Context and wraps it in the matching holder. Apart from the singleton
 * itself nothing is cached, so every call returns a new holder.
 */
package com.galravio.module_base.ViewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_Grid.Default_Grid_ViewHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_Grid.PaE_SubscriptionNum_ViewHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_Grid.Video_Grid_ViewHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_List.Fact_List_Data_ViewHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_List.News_HorizontalList_ViewHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeActivityLive.ScriptStyle_EventLive_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeActivityLive.ScriptStyle_EventLive_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeActivityLive.ScriptStyle_EventLive_RightImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeImages.ScriptStyle_Images_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeImages.ScriptStyle_Images_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeImages.ScriptStyle_Images_NoImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeImages.ScriptStyle_Images_RightImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeImages.ScriptStyle_Images_ThreeImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink.ScriptStyle_Link_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink.ScriptStyle_Link_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink.ScriptStyle_Link_NoImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink.ScriptStyle_Link_RightImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink.ScriptStyle_Link_ThreeImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink.ScriptStyle_Link_TopImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_NoImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_RightImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_ThreeImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeRadio.ScriptStyle_BroadCast_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeRadio.ScriptStyle_BroadCast_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeRadio.ScriptStyle_BroadCast_RightImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeTVLive.ScriptStyle_TvLive_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeTVLive.ScriptStyle_TvLive_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeTVLive.ScriptStyle_TvLive_RightImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_CanPlay;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_NoImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_RightImage;
import com.galravio.module_base.ViewHolder.ViewHolder_View.custom.ColumnTitle_ViewHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_View.recycleView.HolderPositionName;

/**
 * description: ViewHolder帮助类
 */
public class ViewHolderHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process; the helper holds
     * no other state.
     */
    private static ViewHolderHelper instance;

    /**
     * Private, so getInstance is the only way to get the helper.
     */
    private ViewHolderHelper() {

    }

    public static ViewHolderHelper getInstance() {
        // The null check creates the helper once; every later call returns the same object.
        if (instance == null) {
            instance = new ViewHolderHelper();
        }
        return instance;
    }

    //-----------------------------------自定义控件-----------------------------------
    /**
     * ColumnTitle子栏目选择栏ViewHolder
     */
    public ColumnTitle_ViewHolder getColumnTitle_ViewHolder(View view) {
        // Nothing is inflated here; the caller supplies the view and this only wraps it in a new
        // holder.
        return new ColumnTitle_ViewHolder(view);
    }

    //-----------------------------------列表页-----------------------------------

    /**
     * 基本的栏目网格列表的Holder页
     */
    public Default_Grid_ViewHolder getDefault_Grid_ViewHolder(View view) {
        // Takes the view alone, with no Context, and returns a new holder on every call.
        return new Default_Grid_ViewHolder(view);
    }

    /**
     * 政务的栏目网格列表中对订阅按钮的Holder页
     */
    public PaE_SubscriptionNum_ViewHolder getPaE_SubscriptionNum_ViewHolder(Context context,
                                                                            View view) {
        // Unlike the grid holder above, this constructor also takes a Context, passed through as
        // given.
        return new PaE_SubscriptionNum_ViewHolder(context, view);
    }

    /**
     * 视频的栏目网格列表的Holder页
     */
    public Video_Grid_ViewHolder getVideo_Grid_ViewHolder(View view) {
        // Takes only the view; the caller chooses and inflates the layout it wraps.
        return new Video_Grid_ViewHolder(view);
    }

    /**
     * 事项的栏目网格列表的Holder页
     */
    public Fact_List_Data_ViewHolder getFact_List_Data_ViewHolder(Context context, View view) {
        // The context and view are forwarded unchanged; nothing is inflated here.
        return new Fact_List_Data_ViewHolder(context, view);
    }

    /**
     * Position栏目列表的Holder页
     */
    public HolderPositionName getPosition_List_Data_ViewHolder(Context context, View
            view) {
        // Returns a HolderPositionName built directly from the given context and view.
        return new HolderPositionName(context, view);
    }

    /**
     * 新闻的栏目横向滚动列表的Holder页
     */
    public News_HorizontalList_ViewHolder getNews_HorizontalList_ViewHolder(Context context,
                                                                            View view) {
        // Both arguments go straight into the holder's constructor; the caller owns the inflated
        // view.
        return new News_HorizontalList_ViewHolder(context, view);
    }

    //-----------------------------------ScriptStyle页-----------------------------------

    /**
     * 剧本样式ViewHolder类
     */
    public static class ScriptStyle {
        //-----------------------------------新闻-----------------------------------

        /**
         * 新闻单行右一张缩略图ViewHolder
         */
        public static ScriptStyle_News_LeftImage getNews_LeftImage(Context context, ViewGroup parent) {
            // Every ScriptStyle method follows this pattern: inflate a fixed layout with parent's
            // Context and a null root, so the view is not attached to parent and its root layout_
            // attributes are not applied against it, then pass the view to the holder with the
            // separate context argument. This one pairs scriptstyle_news_lift_image with
            // ScriptStyle_News_LeftImage.
            return new ScriptStyle_News_LeftImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_news_lift_image, null));
        }

        /**
         * 新闻单行右三张缩略图ViewHolder
         */
        public static ScriptStyle_News_ThreeImage getNews_ThreeImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_news_three_image; parent is read only for its Context, so it
            // must be non-null but is never changed.
            return new ScriptStyle_News_ThreeImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_news_three_image, null));
        }

        /**
         * 新闻的大缩略图ViewHolder
         */
        public static ScriptStyle_News_BigImage getNews_BigImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_news_big_image with ScriptStyle_News_BigImage; a fresh view is
            // inflated on every call, so each call costs one layout inflation.
            return new ScriptStyle_News_BigImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_news_big_image, null));
        }

        /**
         * 新闻的无缩略图ViewHolder
         */
        public static ScriptStyle_News_NoImage getNews_NoImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_news_no_image; the holder gets the context argument, while the
            // view's theme comes from parent's Context, so the two may differ.
            return new ScriptStyle_News_NoImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_news_no_image, null));
        }

        /**
         * 新闻的左一张缩略图ViewHolder
         */
        public static ScriptStyle_News_RightImage getNews_RightImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_news_right_image with ScriptStyle_News_RightImage, the last of the
            // five news styles.
            return new ScriptStyle_News_RightImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_news_right_image, null));
        }

        //-----------------------------------视频-----------------------------------

        /**
         * 视频单行右一张缩略图ViewHolder
         */
        public static ScriptStyle_Video_LeftImage getVideo_LeftImage(Context context, ViewGroup parent) {
            // Video group: inflates scriptstyle_video_lift_image for ScriptStyle_Video_LeftImage,
            // following the same detached-inflation pattern as the news methods.
            return new ScriptStyle_Video_LeftImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_video_lift_image, null));
        }

        /**
         * 视频可播放的ViewHolder
         */
        public static ScriptStyle_Video_CanPlay getVideo_CanPaly(Context context, ViewGroup parent) {
            // The only style here with a can-play variant; it inflates scriptstyle_video_can_play
            // and returns ScriptStyle_Video_CanPlay.
            return new ScriptStyle_Video_CanPlay(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_video_can_play, null));
        }

        /**
         * 视频的大缩略图ViewHolder
         */
        public static ScriptStyle_Video_BigImage getVideo_BigImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_video_big_image; parent supplies only the Context, and the
            // returned view has no parent until the list attaches it.
            return new ScriptStyle_Video_BigImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_video_big_image, null));
        }

        /**
         * 视频的无缩略图ViewHolder
         */
        public static ScriptStyle_Video_NoImage getVideo_NoImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_video_no_image with ScriptStyle_Video_NoImage; a new view and
            // holder are made each time.
            return new ScriptStyle_Video_NoImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_video_no_image, null));
        }

        /**
         * 视频的左一张缩略图ViewHolder
         */
        public static ScriptStyle_Video_RightImage getVideo_RightImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_video_right_image for ScriptStyle_Video_RightImage.
            return new ScriptStyle_Video_RightImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_video_right_image, null));
        }

        //-----------------------------------图集-----------------------------------

        /**
         * 图集单行右一张缩略图ViewHolder
         */
        public static ScriptStyle_Images_LeftImage getImages_LeftImage(Context context, ViewGroup parent) {
            // Image-set group: inflates scriptstyle_images_lift_image and wraps it in
            // ScriptStyle_Images_LeftImage.
            return new ScriptStyle_Images_LeftImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_images_lift_image, null));
        }

        /**
         * 图集单行右三张缩略图ViewHolder
         */
        public static ScriptStyle_Images_ThreeImage getImages_ThreeImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_images_three_image with ScriptStyle_Images_ThreeImage; the context
            // argument reaches only the holder, not the inflater.
            return new ScriptStyle_Images_ThreeImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_images_three_image, null));
        }

        /**
         * 图集的大新闻缩略图查看大图ViewHolder
         */
        public static ScriptStyle_Images_BigImage getImages_BigImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_images_big_image for ScriptStyle_Images_BigImage; the view is
            // built detached, as in every method of this class.
            return new ScriptStyle_Images_BigImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_images_big_image, null));
        }

        /**
         * 图集的无缩略图ViewHolder
         */
        public static ScriptStyle_Images_NoImage getImages_NoImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_images_no_image with ScriptStyle_Images_NoImage.
            return new ScriptStyle_Images_NoImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_images_no_image, null));
        }

        /**
         * 图集的左一张缩略图ViewHolder
         */
        public static ScriptStyle_Images_RightImage getImages_RightImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_images_right_image for ScriptStyle_Images_RightImage, closing
            // the five image-set styles.
            return new ScriptStyle_Images_RightImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_images_right_image, null));
        }

        //-----------------------------------链接-----------------------------------

        /**
         * 链接单行右一张缩略图ViewHolder
         */
        public static ScriptStyle_Link_LeftImage getLink_LeftImage(Context context, ViewGroup parent) {
            // Link group, which has six styles, one more than news: this one inflates
            // scriptstyle_link_lift_image for ScriptStyle_Link_LeftImage.
            return new ScriptStyle_Link_LeftImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_link_lift_image, null));
        }

        /**
         * 链接单行右三张缩略图ViewHolder
         */
        public static ScriptStyle_Link_ThreeImage getLink_ThreeImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_link_three_image with ScriptStyle_Link_ThreeImage; parent is only
            // used to obtain a Context for inflation.
            return new ScriptStyle_Link_ThreeImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_link_three_image, null));
        }

        /**
         * 链接的大新闻缩略图查看大图ViewHolder
         */
        public static ScriptStyle_Link_BigImage getLink_BigImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_link_big_image and returns a new ScriptStyle_Link_BigImage
            // holding it.
            return new ScriptStyle_Link_BigImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_link_big_image, null));
        }

        /**
         * 链接的无缩略图ViewHolder
         */
        public static ScriptStyle_Link_NoImage getLink_NoImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_link_no_image with ScriptStyle_Link_NoImage.
            return new ScriptStyle_Link_NoImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_link_no_image, null));
        }

        /**
         * 链接的左一张大图缩略图ViewHolder
         */
        public static ScriptStyle_Link_RightImage getLink_RightImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_link_right_image for ScriptStyle_Link_RightImage.
            return new ScriptStyle_Link_RightImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_link_right_image, null));
        }

        /**
         * 链接的上一张大图缩略图ViewHolder
         */
        public static ScriptStyle_Link_TopImage getLink_TopImage(Context context, ViewGroup parent) {
            // Only the link group has a top-image style; it inflates scriptstyle_link_top_image
            // and wraps it in ScriptStyle_Link_TopImage.
            return new ScriptStyle_Link_TopImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_link_top_image, null));
        }


        //-----------------------------------电视直播-----------------------------------

        /**
         * 电视直播单行右一张缩略图ViewHolder
         */
        public static ScriptStyle_TvLive_LeftImage getTvLive_LeftImage(Context context, ViewGroup parent) {
            // TV live group, three styles with no no-image or three-image variant: inflates
            // scriptstyle_tvlive_lift_image for ScriptStyle_TvLive_LeftImage.
            return new ScriptStyle_TvLive_LeftImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_tvlive_lift_image, null));
        }

        /**
         * 电视直播的大新闻缩略图查看大图ViewHolder
         */
        public static ScriptStyle_TvLive_BigImage getTvLive_BigImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_tvlive_big_image with ScriptStyle_TvLive_BigImage, inflated
            // detached from parent.
            return new ScriptStyle_TvLive_BigImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_tvlive_big_image, null));
        }

        /**
         * 电视直播的左一张图缩略图ViewHolder
         */
        public static ScriptStyle_TvLive_RightImage getTvLive_RightImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_tvlive_right_image for ScriptStyle_TvLive_RightImage.
            return new ScriptStyle_TvLive_RightImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_tvlive_right_image, null));
        }

        //-----------------------------------活动直播-----------------------------------

        /**
         * 活动直播单行右一张缩略图ViewHolder
         */
        public static ScriptStyle_EventLive_LeftImage getEventLive_LeftImage(Context context, ViewGroup parent) {
            // Event live group mirrors the TV live set of three: this one pairs
            // scriptstyle_eventlive_lift_image with ScriptStyle_EventLive_LeftImage.
            return new ScriptStyle_EventLive_LeftImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_eventlive_lift_image, null));
        }

        /**
         * 活动直播的大新闻缩略图查看大图ViewHolder
         */
        public static ScriptStyle_EventLive_BigImage getEventLive_BigImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_eventlive_big_image; the holder receives the caller's context,
            // the view the parent's.
            return new ScriptStyle_EventLive_BigImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_eventlive_big_image, null));
        }

        /**
         * 活动直播的左一张图缩略图ViewHolder
         */
        public static ScriptStyle_EventLive_RightImage getEventLive_RightImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_eventlive_right_image with ScriptStyle_EventLive_RightImage.
            return new ScriptStyle_EventLive_RightImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_eventlive_right_image, null));
        }


        //-----------------------------------广播-----------------------------------

        /**
         * 广播单行右一张缩略图ViewHolder
         */
        public static ScriptStyle_BroadCast_LeftImage getBroadCast_LeftImage(Context context, ViewGroup parent) {
            // Broadcast group, again three styles: inflates scriptstyle_broadcast_lift_image for
            // ScriptStyle_BroadCast_LeftImage.
            return new ScriptStyle_BroadCast_LeftImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_broadcast_lift_image, null));
        }

        /**
         * 广播的大新闻缩略图查看大图ViewHolder
         */
        public static ScriptStyle_BroadCast_BigImage getBroadCast_BigImage(Context context, ViewGroup parent) {
            // Pairs scriptstyle_broadcast_big_image with ScriptStyle_BroadCast_BigImage; a new
            // view is inflated on each call.
            return new ScriptStyle_BroadCast_BigImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_broadcast_big_image, null));
        }

        /**
         * 广播的左一张图缩略图ViewHolder
         */
        public static ScriptStyle_BroadCast_RightImage getBroadCast_RightImage(Context context, ViewGroup parent) {
            // Inflates scriptstyle_broadcast_right_image for ScriptStyle_BroadCast_RightImage, the
            // last factory in the class.
            return new ScriptStyle_BroadCast_RightImage(context, View.inflate(parent.getContext(),
                    R.layout.scriptstyle_broadcast_right_image, null));
        }
    }

}
