/*
 * Binds the bottom menu items of the "mine" page to their rows, one icon and one name per row.
 */
package com.galravio.module_mine.adapter;

import android.content.Context;

import com.galravio.module_base.Bean.MineBottomBean;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.adapter.RecyclerViewHolder;
import com.galravio.module_mine.R;

import java.util.List;

/**
 * "我的"页面底部菜单：图标 + 名称
 */
public class MineBottomAdapter extends MyRecyclerAdapter<MineBottomBean> {

    public MineBottomAdapter(Context context, List<MineBottomBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, MineBottomBean mineBottomBean, int i) {
        // getIcon is used as a drawable resource id. setImageResource returns the holder, so the
        // name on the same row is set in one chain.
        recyclerViewHolder.setImageResource(R.id.item_mine_bottom_img, mineBottomBean.getIcon())
                .setText(R.id.item_mine_bottom_name, mineBottomBean.getName());
    }
}
