/*
 * Binds one comment item to a read-only row with avatar, name, text and time, with no like or
 * reply controls. It uses the same avatar fallbacks and time formatting as the reply row.
 * CommentRecAdapter picks this holder when replying to news comments is switched off.
 */
package com.galravio.module_comment.ViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_comment.R;

public class HolderCommentOld extends BaseScriptStyleHolder {

    private Context context;

    private SimpleDraweeView item_comment_old_userHead;
    private TextView item_comment_old_userName;
    private TextView item_comment_old_msg;
    private TextView item_comment_old_time;

    public View itemView;

    /**
     * The four views are looked up once here, so the inflated layout must contain all four ids.
     */
    public HolderCommentOld(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;
        item_comment_old_userHead = itemView.findViewById(R.id.item_comment_old_userHead);
        item_comment_old_userName = itemView.findViewById(R.id.item_comment_old_userName);
        item_comment_old_msg = itemView.findViewById(R.id.item_comment_old_msg);
        item_comment_old_time = itemView.findViewById(R.id.item_comment_old_time);
    }

    /**
     * Any object that is not a CommentBean.DataBean.ListBean is ignored, and the row keeps its
     * earlier content.
     */
    public <T> void setData(T commonData) {
        if (commonData instanceof CommentBean.DataBean.ListBean){
            CommentBean.DataBean.ListBean commonDataBean = (CommentBean.DataBean.ListBean) commonData;
            try {
                String userHeadUrl;
                // When the head path is null or empty, the icon URL is used instead.
                if (commonDataBean.getHeadPath() != null && commonDataBean.getHeadPath().length() > 0) {
                    userHeadUrl = commonDataBean.getHeadPath();
                } else {
                    userHeadUrl = commonDataBean.getIconUrl();
                }
                // If this call throws, it is retried with an empty low-resolution path. If reading
                // the fields throws first, the outer catch loads the string "null" with the small
                // placeholder.
                try {
                    FrescoUtils.setFrescoImg(item_comment_old_userHead, commonDataBean.getHeadLowPath(), userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
                } catch (Exception e) {
                    FrescoUtils.setFrescoImg(item_comment_old_userHead, "", userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
                }
            } catch (Exception e) {
                FrescoUtils.setFrescoImg(item_comment_old_userHead, "", "null", AppResource.AppMipmap.perch_pic_small, true);
            }
            // The name colour is parsed from a colour string in AppResource on every bind, so that
            // string must be a format Color.parseColor accepts.
            item_comment_old_userName.setTextColor(Color.parseColor(AppResource.AppColor.comment_user_nameColor));
            item_comment_old_userName.setText(commonDataBean.getName());
            item_comment_old_msg.setText(commonDataBean.getInfo());
            // The raw time is turned into a string with an empty-string concatenation before it is
            // formatted.
            item_comment_old_time.setText(MyTimeUtil.getStandardDateListDetails(""+commonDataBean.getTime()));
        }


    }
}
