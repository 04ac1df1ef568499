/*
 * Binds a news script item into a horizontal list row with cover image, title, release time and a
 * reading count, and opens the item's page on tap. The reading count adds any locally stored
 * LitePal browse count to the server page views and is shortened by getShowReadingVolume.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_List;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.PageUtils;

import org.litepal.LitePal;

public class News_HorizontalList_ViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView item_listitem_oneSimPic;
    private TextView item_listitem_title_txt;
    private TextView item_listitem_time;
    private TextView item_listitem_readingVolume;
    public View itemView;
    private Context context;
    public News_HorizontalList_ViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.itemView =itemView;
        this.context = context;
        item_listitem_oneSimPic = itemView.findViewById(R.id.item_listitem_oneSimPic);
        item_listitem_title_txt = itemView.findViewById(R.id.item_listitem_title_txt);
        item_listitem_time = itemView.findViewById(R.id.item_listitem_time);
        item_listitem_readingVolume = itemView.findViewById(R.id.item_listitem_readingVolume);
    }

    /**
     * Ignores null and non-ScriptsBean data. The tap listener captures data and hands it to
     * PageUtils as an activity page.
     */
    public <T> void setData(T data) {
        if (data!=null && data instanceof ColumnChildBean.ScriptsBean) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PageUtils.getInstance().selectPage(context,(ColumnChildBean.ScriptsBean) data, PageUtils.getInstance().PageType_Activity);
                }
            });
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;
            // Both cover lists must be non-null because size() is called directly. The first
            // low-res cover is used as the preview only when it is non-empty.
            if (bean.getCoverimgPathList().size() > 0 && bean.getCoverimgPathList().get(0).length()>0) {
                if (bean.getCoverimgLowPathList().size() > 0 && bean.getCoverimgLowPathList().get(0).length()>0) {
                    FrescoUtils.setFrescoImg(item_listitem_oneSimPic,bean.getCoverimgLowPathList().get(0),bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                } else {
                    FrescoUtils.setFrescoImg(item_listitem_oneSimPic,"",bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }
            } else {
                FrescoUtils.setFrescoImg(item_listitem_oneSimPic,"","", AppResource.AppMipmap.perch_pic_small);
            }

            item_listitem_title_txt.setText(bean.getTitle());
            item_listitem_time.setText(MyTimeUtil.getStandardDate("" + bean.getReleaseCreateTime()));

            // Looks up the browse row whose newsid equals the release source id. With no row,
            // get(0) throws and the catch shows server page views alone. For example, 12000 server
            // views plus 3 local views gives 12003, shown as 1.2万阅.
            try {
                BrowseTable table = LitePal.where("newsid = ?",bean.getReleaseSourceId()).find(BrowseTable.class).get(0);
                int oldPageviews = bean.getPageviews();
                item_listitem_readingVolume.setText(getShowReadingVolume(table.getNum() + oldPageviews) + "阅");
            } catch (Exception e) {
                item_listitem_readingVolume.setText(getShowReadingVolume(bean.getPageviews()) + "阅");
            }
        }
    }

    /**
     * Counts of five or more digits are cut to thousands, and the last thousands digit is moved
     * after a point, giving ten-thousands with one truncated decimal. For example, 12345 becomes
     * "12" then "1.2万", and 987654 becomes "98.7万". Counts of four digits or fewer are shown
     * unchanged.
     */
    private String getShowReadingVolume(int count) {
        String digits = String.valueOf(count);
        if (digits.length() >= 5) {
            String thousands = digits.substring(0, digits.length() - 3);
            StringBuilder stringBuilder = new StringBuilder(thousands);
            char lastDigit = thousands.charAt(thousands.length() - 1);
            stringBuilder.replace(thousands.length() - 1, thousands.length(), ".");
            stringBuilder.append(lastDigit);
            stringBuilder.append("万");
            return stringBuilder.toString();

        } else {
            return "" + count;
        }
    }
}
