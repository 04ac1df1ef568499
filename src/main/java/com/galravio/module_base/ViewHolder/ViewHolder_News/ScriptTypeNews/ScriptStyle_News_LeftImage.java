/*
 * Binds a ScriptsBean to a news row with a left cover picture, a title, a reading count, a time, a
 * source label, the dubao icon and a selection marker. In select state the marker reflects the
 * bean's selected flag and no row click is registered here. Otherwise the marker is hidden, the
 * row listener is cleared, and the click is handed to setViewClick. The time label uses the first
 * present of three timestamps. A private startSpeak toggles BDVoiceHelper between pause and resume
 * using two flags kept in the holder.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews;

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
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.utils.BDVoiceHelper;
import com.galravio.module_base.utils.FloatingViewUtils;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_News_LeftImage extends BaseScriptStyleHolder {
    private SimpleDraweeView ScriptStyle_News_LeftImage_Pic;

    private TextView ScriptStyle_News_LeftImage_Title;

    private TextView ScriptStyle_News_LeftImage_readingVolume;
    private TextView ScriptStyle_News_LeftImage_time;
    private TextView ScriptStyle_News_LeftImage_source;
    public View itemView;
    private Context context;
    private ImageView ScriptStyle_News_LeftImage_dubao_img;
    private ImageView ScriptStyle_News_LeftImage_readingVolume_img;

    /**
     * isSpeakInited and isSpeaking are read and written only by startSpeak, and they persist
     * across setData calls on this holder.
     */
    private boolean isSpeakInited = false;
    private boolean isSpeaking = false;
    /**
     * Copied from bean.isSelect() on each select-state bind; normal-state binds leave it
     * unchanged.
     */
    private boolean isSelect= false;

    public ScriptStyle_News_LeftImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;
        // ScriptStyle_Select_Pic is an inherited field. setData always sets its visibility, so
        // this row layout must contain the id.
        ScriptStyle_Select_Pic = itemView.findViewById(R.id.ScriptStyle_Select_Pic);
        ScriptStyle_News_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_Pic);
        ScriptStyle_News_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_Title);
        ScriptStyle_News_LeftImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_readingVolume);
        ScriptStyle_News_LeftImage_time = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_time);
        ScriptStyle_News_LeftImage_source = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_source);
        ScriptStyle_News_LeftImage_dubao_img = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_dubao_img);
        ScriptStyle_News_LeftImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_News_LeftImage_readingVolume_img);
    }

    @Override
    public <T> void setData(T t) {
        if (t != null && t instanceof ColumnChildBean.ScriptsBean) {
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) t;

            // In select state the marker shows R.mipmap.item_select when isSelect is true and
            // item_un_select when it is false.
            if (bean.isSelectState()){
                ScriptStyle_Select_Pic.setVisibility(View.VISIBLE);
                isSelect =bean.isSelect();
                if (isSelect){
                    ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_select);
                }else{
                    ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_un_select);
                }
            }else{
                ScriptStyle_Select_Pic.setVisibility(View.GONE);
                // Clearing the listener first drops whatever itemView held before, leaving the
                // registration to setViewClick for this bean.
                itemView.setOnClickListener(null);
                setViewClick(bean);
            }

            // The same fallback chain as the other holders, except the last step passes an empty
            // full path rather than "null"; the placeholder is still supplied.
            try {
                FrescoUtils.setFrescoImg(ScriptStyle_News_LeftImage_Pic, bean.getCoverimgLowPathList().get(0), bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } catch (Exception e) {
                try {
                    FrescoUtils.setFrescoImg(ScriptStyle_News_LeftImage_Pic, "", bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                } catch (Exception e2) {
                    FrescoUtils.setFrescoImg(ScriptStyle_News_LeftImage_Pic, "", "", AppResource.AppMipmap.perch_pic_small);
                }
            }
            // getReleaseToptag() must be non-null; only "1" routes the title through showTopImage.
            if (bean.getReleaseToptag().equals("1")) {
                ScriptStyle_News_LeftImage_Title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            } else {
                ScriptStyle_News_LeftImage_Title.setText(bean.getTitle());
            }

            setReadingVolumeText(ScriptStyle_News_LeftImage_readingVolume, ScriptStyle_News_LeftImage_readingVolume_img, bean);
            // Made visible first so a GONE from an earlier bind does not linger; only the final
            // else hides it again.
            ScriptStyle_News_LeftImage_time.setVisibility(View.VISIBLE);
            // Priority runs from the getUserloveCreateTime value, to the collection time, to the
            // release create time. The first two are strings, and appending "000" multiplies their
            // digits by 1000 ("123" becomes "123000") before MyTimeUtil.date2String. The release
            // time is a long where 0 means absent.
            if (bean.getUserloveCreateTime() != null && !"".equals(bean.getUserloveCreateTime()) && bean.getUserloveCreateTime().length() != 0) {
                ScriptStyle_News_LeftImage_time.setText(MyTimeUtil.date2String(bean.getUserloveCreateTime() + "000"));
            } else if (bean.getCollectionCreateTime() != null && !"".equals(bean.getCollectionCreateTime()) && bean.getCollectionCreateTime().length() != 0) {
                ScriptStyle_News_LeftImage_time.setText(MyTimeUtil.date2String(bean.getCollectionCreateTime() + "000"));
            } else if (bean.getReleaseCreateTime() != 0) {
                ScriptStyle_News_LeftImage_time.setText(MyTimeUtil.getStandardDate("" + bean.getReleaseCreateTime()));
            } else {
                ScriptStyle_News_LeftImage_time.setVisibility(View.GONE);
            }


            if (bean.getSource() != null && !"".equals(bean.getSource())) {
                ScriptStyle_News_LeftImage_source.setVisibility(View.VISIBLE);
                // Sources longer than 8 characters show their first 6 plus "...", so a
                // 10-character source becomes 9 characters. Sources of 7 or 8 characters are shown
                // in full.
                if (bean.getSource().length() > 8) {
                    ScriptStyle_News_LeftImage_source.setText(bean.getSource().substring(0, 6) + "...");
                } else {
                    ScriptStyle_News_LeftImage_source.setText(bean.getSource());
                }
            } else {
                ScriptStyle_News_LeftImage_source.setVisibility(View.GONE);
            }

            // With the flag off, the icon's visibility is left as it was. With it on, a null or
            // empty word hides the icon.
            if (AppResource.AppOther.isShowReadingNewspapers) {
                if ((bean.getWord() != null) && (bean.getWord().length() > 0)) {
                    ScriptStyle_News_LeftImage_dubao_img.setVisibility(View.VISIBLE);
                } else {
                    ScriptStyle_News_LeftImage_dubao_img.setVisibility(View.GONE);
                }
            }
            // Reattached on every bind for the current bean. The cast requires the holder's
            // context to be a BaseAppCompatActivity, or the tap throws ClassCastException.
            ScriptStyle_News_LeftImage_dubao_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloatingViewUtils.show((BaseAppCompatActivity) (context), bean.getTitle(), bean.getWord(), bean.getReleaseSourceId());
                }
            });


        }
    }

    /**
     * The first call only sets both flags to true and returns without calling BDVoiceHelper. Each
     * later call pauses when isSpeaking is true and resumes otherwise, flipping the flag to match.
     */
    private void startSpeak(String text) {
        if (!isSpeakInited) {
            isSpeaking = true;
            isSpeakInited = true;
            return;
        }
        if (isSpeaking) {  //正在播放
            BDVoiceHelper.pause();
            isSpeaking = false;
        } else {   //播放暂停
            BDVoiceHelper.resume();
            isSpeaking = true;
        }
    }

}
