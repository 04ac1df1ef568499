/*
 * Binds each progress entry of a question's detail to a row showing its message and its formatted
 * time.
 */
package com.galravio.module_net_ask_politics.adapter;

import android.content.Context;

import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.adapter.RecyclerViewHolder;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.bean.ChatListBean;

import java.util.List;

/**
 * 问政详情的进度列表：进度说明和时间
 */
public class ProgressListAdapter extends MyRecyclerAdapter<ChatListBean.DataBean.MapBean.RateListBean> {

    public ProgressListAdapter(Context context, List<ChatListBean.DataBean.MapBean.RateListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * For example, a time of 1600000000 becomes the string "1600000000000", a millisecond value,
     * before date2StringSecond formats it.
     */
    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, ChatListBean.DataBean.MapBean.RateListBean rateListBean, int i) {
        // 时间为秒级时间戳，补 "000" 后格式化，和详情页的提问时间一样
        recyclerViewHolder.setText(R.id.item_progress_list_message, rateListBean.getMessage())
                .setText(R.id.item_progress_list_time, MyTimeUtil.date2StringSecond(rateListBean.getTime() + "000"));
    }
}
