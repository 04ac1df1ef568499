/*
 * Binds one question row in a list. The reply status picks both an icon and a status label. The
 * title, questioner, creation time and unit name are written into the row's views through the base
 * holder's chained setters.
 */
package com.galravio.module_net_ask_politics.adapter;

import android.content.Context;

import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.adapter.RecyclerViewHolder;
import com.galravio.module_base.utils.DateUtil;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.bean.PoliticsListBean;

import java.util.List;

public class NetAskPoliticsBottomAdapter extends MyRecyclerAdapter<PoliticsListBean.DataBean.ListBean> {

    public NetAskPoliticsBottomAdapter(Context context, List<PoliticsListBean.DataBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, PoliticsListBean.DataBean.ListBean listBean, int i) {
        recyclerViewHolder.setImageResource(R.id.item_net_ask_politics_bottom_img,
                listBean.getStatus() == 0 ? R.mipmap.whf : listBean.getStatus() == 1 ? R.mipmap.yhf : R.mipmap.yji)
                .setText(R.id.item_net_ask_politics_bottom_status, listBean.getStatus() == 0 ? "未回复" :listBean.getStatus() == 1 ? "已回复" : "已解决")
                .setText(R.id.item_net_ask_politics_bottom_title, listBean.getPoliticsTitle())
                .setText(R.id.item_net_ask_politics_bottom_questioner, "提问人：" + listBean.getQuestionerFullname())
                .setText(R.id.item_net_ask_politics_bottom_time, DateUtil.timeStamp2Date(listBean.getCreateTime() + "000", "yyyy.MM.dd HH:mm"))
                .setText(R.id.item_net_ask_politics_bottom_unit, "问政单位：" + listBean.getPoliticsUnitName());
    }
}
