/*
 * Shared base for news list row holders that bind a ColumnChildBean.ScriptsBean: each subclass
 * implements setData and calls setViewClick from it, and the reading-volume setters are there for
 * rows that show counts. Each volume setter adds the server pageview count to a locally stored
 * BrowseTable count found by the bean's release source id. If that lookup throws, it falls back to
 * the server count alone, and it formats the result through getShowReadingVolume. Every helper
 * ignores null data and data of any other type.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.PageUtils;

import org.litepal.LitePal;

public abstract class BaseScriptStyleHolder extends RecyclerView.ViewHolder {
    private Context context;

    public BaseScriptStyleHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * Selection marker; it stays null unless a subclass assigns it in its constructor.
     */
    public ImageView ScriptStyle_Select_Pic;

    /**绑定数据*/
    public abstract <T> void setData(T t);

    /**设置条目点击*/
    public <T>void setViewClick(T data){
        // Only a ScriptsBean installs a listener; for other data, any listener already on a
        // recycled itemView stays in place.
        if(data!=null && data instanceof ColumnChildBean.ScriptsBean){
            final ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageUtils.getInstance().selectPage(context,bean,PageUtils.getInstance().PageType_Activity);
                }
            });
        }
    }

    /**设置字体显示阅读量*/
    public <T>void setReadingVolume(TextView textView, T data){
        if(data!=null && data instanceof ColumnChildBean.ScriptsBean){
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;
            try {
                // get(0) throws when no BrowseTable row matches the id, and the catch then shows
                // the server count alone, so an item with no local row still gets a number.
                int num = LitePal.where("newsid = ?", bean.getReleaseSourceId()).find(BrowseTable.class).get(0).getNum()+bean.getPageviews();
                textView.setText(getShowReadingVolume(num));
            } catch (Exception e) {
                textView.setText(getShowReadingVolume(bean.getPageviews()));
            }
        }
    }


    /**设置字体(带眼睛显示模式)显示阅读量*/
    public <T>void setReadingVolumeText(TextView textView, ImageView eye,T data){
        if(data!=null && data instanceof ColumnChildBean.ScriptsBean){
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;
            try {
                int num = bean.getPageviews() + LitePal.where("newsid = ?", bean.getReleaseSourceId()).find(BrowseTable.class).get(0).getNum();
                // The eye icon takes the place of the text suffix: a visible icon means the bare
                // number, and a hidden icon means the suffix is appended.
                if(AppResource.AppOther.newsShowEyes){
                    eye.setVisibility(View.VISIBLE);
                    //左侧有图标并且不显示后缀
                    textView.setText(getShowReadingVolume(num));
                }else{
                    eye.setVisibility(View.GONE);
                    textView.setText(getShowReadingVolume(num)+"阅");
                }
            } catch (Exception e) {
                if(AppResource.AppOther.newsShowEyes){
                    eye.setVisibility(View.VISIBLE);
                    textView.setText(getShowReadingVolume(bean.getPageviews()));
                }else{
                    eye.setVisibility(View.GONE);
                    textView.setText(getShowReadingVolume(bean.getPageviews())+"阅");
                }
            }
        }
    }

    /**
     * Uses the same sum and fallback as setReadingVolume, placed inside a labelled format string.
     */
    public <T>void setVideoReadingVolume(TextView textView, T data){
        if(data!=null && data instanceof ColumnChildBean.ScriptsBean){
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;
            try {
                textView.setText(String.format("浏览量: %s", getShowReadingVolume(bean.getPageviews() + LitePal.where("newsid = ?", bean.getReleaseSourceId()).find(BrowseTable.class).get(0).getNum())));
            } catch (Exception e) {
                textView.setText(String.format("浏览量: %s", getShowReadingVolume(bean.getPageviews())));
            }
        }
    }

    /**五位数及以上按万显示, 保留一位小数*/
    private String getShowReadingVolume(int count){
        // Truncates rather than rounds: 123456 drops its last three digits to "123", splits into
        // "12" and "3" and gives "12.3W"; 12999 gives "1.2W". Counts under five digits, such as
        // 9999, come back unchanged.
        String digits = String.valueOf(count);
        if(digits.length()>=5){
            String showStr = digits.substring(0, digits.length() - 3);
            String sub1 = showStr.substring(0, showStr.length() - 1);
            String sub2 = showStr.substring(showStr.length() - 1, showStr.length());
            return sub1+"."+sub2+"W";
        }
        return count+"";
    }


}
