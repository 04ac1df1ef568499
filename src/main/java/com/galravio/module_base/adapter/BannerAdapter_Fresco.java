/*
 * Feeds a banner carousel in which each ScriptsBean becomes one page with an image, a title and an
 * ad badge set in onBindView. onCreateHolder inflates banner_item_fresco, and BannerViewHolder
 * looks up its three views once, so binding only sets content. The two flags are fixed at
 * construction and apply the same way to every page.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.FrescoUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 轮播图适配器，图片用 Fresco 加载
 */
public class BannerAdapter_Fresco extends BannerAdapter<ColumnChildBean.ScriptsBean, BannerAdapter_Fresco.BannerViewHolder> {

    private Context context;
    /**
     * Applies to every page; when false the title view is set to GONE and no text is set.
     */
    private boolean isShowTitle;//是否显示标题
    private boolean isAD;//是否广告(显示广告标识)

    public BannerAdapter_Fresco(Context context, List<ColumnChildBean.ScriptsBean> datas, boolean isShowTitle, boolean isAD) {
        super(datas);
        this.context = context;
        this.isShowTitle = isShowTitle;
        this.isAD = isAD;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // ViewPager2 的页面必须铺满
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_fresco, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, ColumnChildBean.ScriptsBean data, int position, int size) {
        // The full-size cover list decides the branch first. The first low-res path is used only
        // when a cover exists, so a bean with low-res paths but no cover gets two empty paths and
        // the big placeholder.
        if (data.getCoverimgPathList().size() > 0) {
            if (data.getCoverimgLowPathList().size() > 0) {
                FrescoUtils.setFrescoImg(holder.banner_item_img, data.getCoverimgLowPathList().get(0), data.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_big);
            } else {
                FrescoUtils.setFrescoImg(holder.banner_item_img, "", data.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_big);
            }
        } else {
            FrescoUtils.setFrescoImg(holder.banner_item_img, "", "", AppResource.AppMipmap.perch_pic_big);
        }
        // Holders are reused across pages, so both branches set the visibility explicitly instead
        // of relying on the view's previous state.
        if (isShowTitle) {
            holder.banner_item_title.setVisibility(View.VISIBLE);
            holder.banner_item_title.setText(data.getTitle());
        } else {
            holder.banner_item_title.setVisibility(View.GONE);
        }
        holder.banner_item_ad.setVisibility(isAD ? View.VISIBLE : View.GONE);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView banner_item_img;//图片
        TextView banner_item_title;//标题
        TextView banner_item_ad;//广告标识

        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            banner_item_img = itemView.findViewById(R.id.banner_item_img);
            banner_item_title = itemView.findViewById(R.id.banner_item_title);
            banner_item_ad = itemView.findViewById(R.id.banner_item_ad);
        }
    }
}
