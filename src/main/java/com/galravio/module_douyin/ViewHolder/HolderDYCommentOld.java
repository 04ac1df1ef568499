/*
 * Binds one comment entry to a row that shows the commenter's avatar, name, text and formatted
 * time. The constructor looks up the four child views once and keeps them in fields, and setData
 * fills them from a CommentBean.DataBean.ListBean; any other argument type leaves the row
 * unchanged. The avatar goes through FrescoUtils with a small placeholder image, and each failing
 * load falls back one step to a simpler call.
 */
package com.galravio.module_douyin.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_douyin.R;

public class HolderDYCommentOld extends BaseScriptStyleHolder {

    /**
     * Looked up once in the constructor so every bind reuses them instead of searching the view
     * tree again.
     */
    private SimpleDraweeView item_dy_comment_old_userHead;
    private TextView item_dy_comment_old_userName, item_dy_comment_old_msg, item_dy_comment_old_time;

    public View itemView;
    private Context context;

    public HolderDYCommentOld(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;
        item_dy_comment_old_userHead = itemView.findViewById(R.id.item_dy_comment_old_userHead);
        item_dy_comment_old_userName = itemView.findViewById(R.id.item_dy_comment_old_userName);
        item_dy_comment_old_msg = itemView.findViewById(R.id.item_dy_comment_old_msg);
        item_dy_comment_old_time = itemView.findViewById(R.id.item_dy_comment_old_time);
    }

    /**
     * Generic so adapters can pass any item; only a ListBean is bound, and the instanceof check
     * keeps the cast below from throwing.
     */
    public <T> void setData(T t) {
        if (t instanceof CommentBean.DataBean.ListBean) {
            CommentBean.DataBean.ListBean bean = (CommentBean.DataBean.ListBean) t;
            //头像显示
            try {
                // Uses headPath when it is non-null and non-empty, otherwise iconUrl; for example
                // an empty headPath "" selects iconUrl, even if iconUrl is itself null.
                String HeadPath;
                //高清原图
                if (bean.getHeadPath() != null && bean.getHeadPath().length() > 0) {
                    HeadPath = bean.getHeadPath();
                } else {
                    HeadPath = bean.getIconUrl();
                }
                // The low-resolution path is passed as a preview; if this call throws, the load is
                // retried with an empty low path and the same main path.
                try {
                    FrescoUtils.setFrescoImg(item_dy_comment_old_userHead,
                            bean.getHeadLowPath(),
                            HeadPath,
                            AppResource.AppMipmap.perch_pic_small,
                            true);
                } catch (Exception e) {
                    FrescoUtils.setFrescoImg(item_dy_comment_old_userHead,
                            "",
                            HeadPath,
                            AppResource.AppMipmap.perch_pic_small,
                            true);
                }
            } catch (Exception e) {
                // Reached when anything in the block above throws, including the inner retry; the
                // placeholder is then set with the literal string "null" as the path.
                FrescoUtils.setFrescoImg(item_dy_comment_old_userHead,
                        "",
                        "null",
                        AppResource.AppMipmap.perch_pic_small,
                        true);
            }
            item_dy_comment_old_userName.setText(bean.getName());
            item_dy_comment_old_msg.setText(bean.getInfo());
            // getTime() is turned into a String by concatenation before formatting, so MyTimeUtil
            // always receives text.
            item_dy_comment_old_time.setText(MyTimeUtil.getStandardDateListDetails(bean.getTime() + ""));
        }
    }
}
