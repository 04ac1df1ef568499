/*
 * Binds one news script item that has no picture into its list row. The constructor looks up the
 * title, reading-volume, time, source and read-aloud views once. setData then fills them from a
 * ColumnChildBean.ScriptsBean on each bind. Row clicks and reading-volume text go through the
 * BaseScriptStyleHolder helpers. The read-aloud icon opens a floating view with the item's title,
 * word text and source id. Time and source views get an explicit visibility on every bind, so a
 * reused row does not keep an earlier item's values there.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.utils.FloatingViewUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_News_NoImage extends BaseScriptStyleHolder {

    public View itemView;
    /**
     * Used to build the pinned-title span and, when the read-aloud icon is clicked, cast to
     * BaseAppCompatActivity, so it must be that activity.
     */
    private Context context;

    private TextView ScriptStyle_News_NoImage_Title;
    private TextView ScriptStyle_News_NoImage_readingVolume;
    private TextView ScriptStyle_News_NoImage_time;
    private TextView ScriptStyle_News_NoImage_source;

    private ImageView ScriptStyle_News_NoImage_dubao_img;
    private ImageView ScriptStyle_News_NoImage_readingVolume_img;

    public ScriptStyle_News_NoImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_News_NoImage_Title = itemView.findViewById(R.id.ScriptStyle_News_NoImage_Title);
        ScriptStyle_News_NoImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_News_NoImage_readingVolume);
        ScriptStyle_News_NoImage_time = itemView.findViewById(R.id.ScriptStyle_News_NoImage_time);
        ScriptStyle_News_NoImage_source = itemView.findViewById(R.id.ScriptStyle_News_NoImage_source);

        ScriptStyle_News_NoImage_dubao_img = itemView.findViewById(R.id.ScriptStyle_News_NoImage_dubao_img);
        ScriptStyle_News_NoImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_News_NoImage_readingVolume_img);
    }

    /**
     * Accepts any type. Null, or anything that is not a ScriptsBean, returns before any view is
     * touched, so the row keeps whatever it last showed.
     */
    public <T> void setData(T data) {

        if (data==null) return;

        if (!(data instanceof ColumnChildBean.ScriptsBean)) return;

        final ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;


        //页面点击
        setViewClick(bean);

        // A top tag of "1" decorates the title through TextViewUtils.showTopImage; any other value
        // shows the plain title. The tag is read with equals, so it is expected to be non-null.
        if (bean.getReleaseToptag().equals("1")){
            ScriptStyle_News_NoImage_Title.setText(TextViewUtils.showTopImage(context,bean.getTitle()));
        }else{
            ScriptStyle_News_NoImage_Title.setText(bean.getTitle());
        }

        setReadingVolumeText(ScriptStyle_News_NoImage_readingVolume,ScriptStyle_News_NoImage_readingVolume_img,bean);


        // A creation time of zero hides the time view. Otherwise the number is turned into a
        // string and formatted by MyTimeUtil.getStandardDate.
        if (bean.getReleaseCreateTime()!=0){
            ScriptStyle_News_NoImage_time.setVisibility(View.VISIBLE);
            ScriptStyle_News_NoImage_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
        }else{
            ScriptStyle_News_NoImage_time.setVisibility(View.GONE);
        }


        if (bean.getSource()!=null&&!"".equals(bean.getSource())){
            ScriptStyle_News_NoImage_source.setVisibility(View.VISIBLE);
            // Sources longer than 16 characters are cut to their first 16 plus "...", so a
            // 20-character source shows as 19 characters.
            if (bean.getSource().length() > 16){
                ScriptStyle_News_NoImage_source.setText(bean.getSource().substring(0,16)+"...");
            }else{
                ScriptStyle_News_NoImage_source.setText(bean.getSource());
            }
        }else{
            ScriptStyle_News_NoImage_source.setVisibility(View.GONE);
        }


        // The icon's visibility follows the word text only while the global flag is on. With the
        // flag off, the icon keeps whatever visibility it already had.
        if (AppResource.AppOther.isShowReadingNewspapers){
            if (bean.getWord()!=null&&bean.getWord().length()>0){
                ScriptStyle_News_NoImage_dubao_img.setVisibility(View.VISIBLE);
            }else{
                ScriptStyle_News_NoImage_dubao_img.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind, so a click uses this bean's title, word and source
        // id rather than those of an item shown earlier in this row.
        ScriptStyle_News_NoImage_dubao_img.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                FloatingViewUtils.show((BaseAppCompatActivity) context,bean.getTitle(),bean.getWord(),bean.getReleaseSourceId());
            }
        });

    }

}
