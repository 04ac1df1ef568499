/*
 * Binds a link-type news item to a row with a small cover image, a title, an optional release
 * time, a source line and a selection marker. setData first decides between selection mode and
 * normal mode from the bean. In selection mode it shows a selected or unselected icon, and in
 * normal mode it hides that icon and wires the click through setViewClick. After that, it fills
 * the image through a chain of retries and sets the text views as the other link holders do.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_Link_LeftImage extends BaseScriptStyleHolder {

    /**
     * Used only to build the top-tag title.
     */
    private Context context;

    public View itemView;

    /**
     * Copies the bean's isSelect value each time a bind happens in selection mode. In normal mode
     * it keeps its previous value.
     */
    private boolean isSelect=false;

    private SimpleDraweeView ScriptStyle_Link_LeftImage_Pic;

    private TextView ScriptStyle_Link_LeftImage_Title;
    private TextView ScriptStyle_Link_LeftImage_readingVolume;
    private ImageView ScriptStyle_Link_LeftImage_readingVolume_img;
    private TextView ScriptStyle_Link_LeftImage_time;
    private TextView ScriptStyle_Link_LeftImage_source;

    /**
     * The layout must contain ScriptStyle_Select_Pic as well as the link views, because setData
     * changes its visibility on every bind.
     */
    public ScriptStyle_Link_LeftImage(Context mContext, @NonNull View itemView) {
        super(mContext, itemView);
        this.itemView = itemView;
        this.context = mContext;

        // Assigned here but not declared in this class, so the field belongs to
        // BaseScriptStyleHolder.
        ScriptStyle_Select_Pic = itemView.findViewById(R.id.ScriptStyle_Select_Pic);

        ScriptStyle_Link_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_Link_LeftImage_Pic);
        ScriptStyle_Link_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_Link_LeftImage_Title);
        ScriptStyle_Link_LeftImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Link_LeftImage_readingVolume);
        ScriptStyle_Link_LeftImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Link_LeftImage_readingVolume_img);
        ScriptStyle_Link_LeftImage_time = itemView.findViewById(R.id.ScriptStyle_Link_LeftImage_time);
        ScriptStyle_Link_LeftImage_source = itemView.findViewById(R.id.ScriptStyle_Link_LeftImage_source);
    }

    @Override
    public <T> void setData(T data) {
        // Null or non-ScriptsBean data returns early, with no view changed.
        if (data == null || !(data instanceof ColumnChildBean.ScriptsBean)) {
            return;
        }
        ColumnChildBean.ScriptsBean mScriptsBean = (ColumnChildBean.ScriptsBean) data;
        // In selection mode setViewClick is not called, and the itemView listener is left as it
        // was. The icon always matches the bean's isSelect value.
        if (mScriptsBean.isSelectState()) {
            ScriptStyle_Select_Pic.setVisibility(View.VISIBLE);
            isSelect=mScriptsBean.isSelect();
            if (isSelect){
                ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_select);
            }else {
                ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_un_select);
            }
        } else {
            ScriptStyle_Select_Pic.setVisibility(View.GONE);
            // Clears any listener left on itemView before setViewClick runs, so a holder that was
            // bound earlier starts this bind with no listener.
            itemView.setOnClickListener(null);
            setViewClick(mScriptsBean);
        }

        // Same three-step retry as the other image rows: both paths at index 0, then an empty low
        // path, then empty strings with the small placeholder.
        try {
            FrescoUtils.setFrescoImg(ScriptStyle_Link_LeftImage_Pic, mScriptsBean.getCoverimgLowPathList().get(0), mScriptsBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
        } catch (Exception e) {
            try {
                FrescoUtils.setFrescoImg(ScriptStyle_Link_LeftImage_Pic, "", mScriptsBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } catch (Exception e1) {
                FrescoUtils.setFrescoImg(ScriptStyle_Link_LeftImage_Pic, "", "", AppResource.AppMipmap.perch_pic_small);
            }
        }


        // Only the exact string "1" shows the top-tag title, and the tag must not be null.
        if (mScriptsBean.getReleaseToptag().equals("1")) {
            ScriptStyle_Link_LeftImage_Title.setText(TextViewUtils.showTopImage(context, mScriptsBean.getTitle()));
        } else {
            ScriptStyle_Link_LeftImage_Title.setText(mScriptsBean.getTitle());
        }
        // The time shows only when outerLinkCreateTime is true and the create time is not 0.
        // Otherwise the view is hidden.
        if (AppResource.AppOther.outerLinkCreateTime) {
            if (mScriptsBean.getReleaseCreateTime() != 0) {
                ScriptStyle_Link_LeftImage_time.setVisibility(View.VISIBLE);
                ScriptStyle_Link_LeftImage_time.setText(MyTimeUtil.getStandardDate("" + mScriptsBean.getReleaseCreateTime()));
            } else {
                ScriptStyle_Link_LeftImage_time.setVisibility(View.GONE);
            }
        } else {
            ScriptStyle_Link_LeftImage_time.setVisibility(View.GONE);
        }

        // The source line is hidden when the source is null or empty.
        if (mScriptsBean.getSource() != null && !"".equals(mScriptsBean.getSource())) {
            ScriptStyle_Link_LeftImage_source.setVisibility(View.VISIBLE);
            ScriptStyle_Link_LeftImage_source.setText(mScriptsBean.getSource());
        } else {
            ScriptStyle_Link_LeftImage_source.setVisibility(View.GONE);
        }


    }
}
