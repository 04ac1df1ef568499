/*
 * Tells DiffUtil which rows changed between two lists of arbitrary objects, and a null list counts
 * as empty. Two items match when both are null, or when neither is null and either equals holds or
 * their String.valueOf texts are equal. Identity also requires the same runtime class.
 */
package com.galravio.module_base.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * description: RecyclerView 列表差异比较：新旧集合逐项比较，先比 equals，再比 toString(数据类的 toString 列出了全部字段)
 */
public class RecDiffCallBack extends DiffUtil.Callback {
    private final List oldList;
    private final List newList;

    public RecDiffCallBack(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        return oldItem.getClass() == newItem.getClass() && same(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        return same(oldItem, newItem);
    }

    private boolean same(Object oldItem, Object newItem) {
        // Because of the text fallback, two distinct objects with equal toString output are
        // reported as the same, unchanged item, so DiffUtil does not rebind that row.
        return oldItem.equals(newItem) || String.valueOf(oldItem).equals(String.valueOf(newItem));
    }
}
