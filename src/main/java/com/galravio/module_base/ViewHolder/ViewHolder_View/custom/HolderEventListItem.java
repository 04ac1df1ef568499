/*
 * Fills one event row from a string map: an image, the event name, a popularity line and a status
 * badge. It also makes the whole row open the event screen through ARouter. Values are read by key
 * when needed, and the click listener keeps the map and looks up eventId only when the row is
 * tapped.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_View.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.FrescoUtils;

import java.util.Map;

/**
 * 自定义组件赛事列表
 */
public class HolderEventListItem extends RecyclerView.ViewHolder {

    private Context context;
    private View itemView;
    private SimpleDraweeView item_listItem_eventList_eventList_img;//赛事图片
    private TextView item_listItem_eventList_title_txt;//赛事名称
    private TextView item_listItem_eventList_popularity;//人气
    private ImageView item_listItem_eventList_status;//赛事状态图片

    public HolderEventListItem(Context context, @NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;

        item_listItem_eventList_eventList_img = itemView.findViewById(R.id.item_ListItem_EventList_EventList_Img);
        item_listItem_eventList_title_txt = itemView.findViewById(R.id.item_ListItem_EventList_title_txt);
        item_listItem_eventList_popularity = itemView.findViewById(R.id.item_ListItem_EventList_Popularity);
        item_listItem_eventList_status = itemView.findViewById(R.id.item_ListItem_EventList_Status);
        // The in-progress badge is set up front so the row shows a badge before the first setData
        // call.
        item_listItem_eventList_status.setImageResource(AppResource.AppMipmap.event_list_in_progress);


    }

    public void setData(Map<String, String> data) {

        // A null or empty image URL sends empty paths and the placeholder. An icon URL is passed
        // only when the image URL is present; otherwise an empty string goes in its place.
        if (data.get("imgUrl") != null && data.get("imgUrl").length() > 0) {
            if (data.get("imgIconUrl") != null && data.get("imgIconUrl").length() > 0) {
                //同时传入图标地址和图片地址
                FrescoUtils.setFrescoImg(item_listItem_eventList_eventList_img, data.get("imgIconUrl"), data.get("imgUrl"), AppResource.AppMipmap.perch_pic_small);
            } else {
                //只传入图片地址
                FrescoUtils.setFrescoImg(item_listItem_eventList_eventList_img, "", data.get("imgUrl"), AppResource.AppMipmap.perch_pic_small);
            }
        } else {
            //使用 默认图片
            FrescoUtils.setFrescoImg(item_listItem_eventList_eventList_img, "", "", AppResource.AppMipmap.perch_pic_small);
        }

        item_listItem_eventList_title_txt.setText(data.get("msg"));
        item_listItem_eventList_popularity.setText("人气 : " + data.get("popularity"));

        // Only the exact value isProgress gets the in-progress badge. An empty string, any other
        // value and a missing key all get the stop badge, because calling equals on a literal
        // accepts null.
        if ("isProgress".equals(data.get("status"))) {
            //进行中
            item_listItem_eventList_status.setImageResource(AppResource.AppMipmap.event_list_in_progress);
        } else if ("".equals(data.get("status"))) {

            item_listItem_eventList_status.setImageResource(AppResource.AppMipmap.event_list_state_stop);
        } else {

            item_listItem_eventList_status.setImageResource(AppResource.AppMipmap.event_list_state_stop);
        }


        // A new listener replaces the previous one on each bind, so a recycled row navigates with
        // its current map. Because eventId is read at tap time, changing that same map later
        // changes the target.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到 赛事页面
                ARouter.getInstance().build("/module_event/EventDataActivity")
                        .withString("eventId", data.get("eventId"))
                        .navigation();
            }
        });

    }


}
