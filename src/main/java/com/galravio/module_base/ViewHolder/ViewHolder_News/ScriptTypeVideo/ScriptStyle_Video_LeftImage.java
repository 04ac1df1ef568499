/*
 * Binds one ColumnChildBean.ScriptsBean to a row with a small cover on the left, a title, a
 * reading-volume counter, a release time and a source. The row can also be in a selection mode:
 * the bean's isSelectState decides whether the inherited ScriptStyle_Select_Pic icon is shown, and
 * isSelect chooses the checked or unchecked image. In normal mode the icon is hidden and the item
 * click is wired through the inherited setViewClick. In selection mode this class neither sets nor
 * clears any click handling. The cover uses FrescoUtils with the perch_pic_small placeholder and
 * the same three-step fallback as the other picture rows.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo;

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

public class ScriptStyle_Video_LeftImage extends BaseScriptStyleHolder {

    private SimpleDraweeView ScriptStyle_Images_LeftImage_Pic;
    /**
     * Holds the selection flag of the last bean bound in selection mode. It is not reset when a
     * bean is bound in normal mode.
     */
    private boolean isSelect = false;
    private Context context;
    public View itemView;
    private SimpleDraweeView ScriptStyle_Video_LeftImage_Pic;
    private TextView ScriptStyle_Video_LeftImage_Title;
    private TextView ScriptStyle_Video_LeftImage_readingVolume;
    private TextView ScriptStyle_Video_LeftImage_time;
    private TextView ScriptStyle_Video_LeftImage_source;
    private ImageView ScriptStyle_Video_LeftImage_readingVolume_img;

    /**
     * ScriptStyle_Select_Pic is not declared in this class, and the layout must contain the
     * ScriptStyle_Select_Pic id as well as every ScriptStyle_Video_LeftImage_* id.
     */
    public ScriptStyle_Video_LeftImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_Select_Pic = itemView.findViewById(R.id.ScriptStyle_Select_Pic);
        ScriptStyle_Video_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_Pic);
        ScriptStyle_Video_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_Title);
        ScriptStyle_Video_LeftImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_readingVolume);
        ScriptStyle_Video_LeftImage_time = itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_time);
        ScriptStyle_Video_LeftImage_source = itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_source);
        ScriptStyle_Video_LeftImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Video_LeftImage_readingVolume_img);
    }


    /**
     * Null input and objects that are not a ScriptsBean are skipped, and the views are left
     * unchanged.
     */
    @Override
    public <T> void setData(T aBean) {
        if (aBean != null && aBean instanceof ColumnChildBean.ScriptsBean) {
            final ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) aBean;

            // In selection mode the icon only mirrors bean.isSelect(). This branch does not touch
            // the item's click listener, so any listener set by an earlier bind stays in place.
            if (bean.isSelectState()) {
                //添加选择按钮
                ScriptStyle_Select_Pic.setVisibility(View.VISIBLE);
                isSelect = bean.isSelect();

                if (isSelect) {
                    ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_select);
                } else {
                    ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_un_select);
                }
            } else {
                //去除选择按钮,设置点击事件
                ScriptStyle_Select_Pic.setVisibility(View.GONE);
                // Clearing the listener first drops one left by an earlier bind, so afterwards
                // only what setViewClick installs is active.
                itemView.setOnClickListener(null);
                setViewClick(bean);
            }

            //设置文章数据
            try {
                // Both lists have a first entry, so the low and full paths are used. If the low
                // list is empty, get(0) throws and the retry uses an empty low path with the full
                // path. If both lists are empty, only the small placeholder is left.
                FrescoUtils.setFrescoImg(ScriptStyle_Video_LeftImage_Pic,bean.getCoverimgLowPathList().get(0),bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } catch (Exception e) {
                try {
                    FrescoUtils.setFrescoImg(ScriptStyle_Video_LeftImage_Pic,"",bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                } catch (Exception e1) {
                    FrescoUtils.setFrescoImg(ScriptStyle_Video_LeftImage_Pic,"","", AppResource.AppMipmap.perch_pic_small);
                }
            }

            // The marker is added only when the tag equals "1" exactly.
            if (bean.getReleaseToptag().equals("1")) {
                ScriptStyle_Video_LeftImage_Title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            } else {
                ScriptStyle_Video_LeftImage_Title.setText(bean.getTitle());
            }

            // When the videoPageView switch is off, the counter views are not updated here.
            if (AppResource.AppOther.videoPageView)
                setReadingVolumeText(ScriptStyle_Video_LeftImage_readingVolume,ScriptStyle_Video_LeftImage_readingVolume_img,bean);
            // A zero timestamp hides the time view. Any other value is passed to MyTimeUtil as its
            // decimal string.
            if (bean.getReleaseCreateTime() != 0) {
                ScriptStyle_Video_LeftImage_time.setVisibility(View.VISIBLE);
                ScriptStyle_Video_LeftImage_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
            } else {
                ScriptStyle_Video_LeftImage_time.setVisibility(View.GONE);
            }
            // An empty or null source collapses the view. A non-empty one is shown as given.
            if (bean.getSource() != null && !"".equals(bean.getSource())) {
                ScriptStyle_Video_LeftImage_source.setVisibility(View.VISIBLE);
                ScriptStyle_Video_LeftImage_source.setText(bean.getSource());
            } else {
                ScriptStyle_Video_LeftImage_source.setVisibility(View.GONE);
            }

        }
    }
}
