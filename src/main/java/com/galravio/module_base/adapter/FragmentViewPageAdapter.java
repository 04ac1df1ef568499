/*
 * Supplies fragments and tab titles to a ViewPager, keeping the caller's own list objects.
 * getItemId and getItemPosition identify pages by object, so after the list changes and
 * notifyDataSetChanged runs, fragments no longer listed are dropped and new ones get fresh ids.
 * reMoveAll removes the current fragments from the FragmentManager without touching the list,
 * while clearAll empties the list.
 */
package com.galravio.module_base.adapter;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * ViewPager 的 Fragment 适配器
 * setData 保存调用方的列表(同一个实例)，调用方清空、重填后 notifyDataSetChanged 即可刷新
 */
public class FragmentViewPageAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();//页面
    private ArrayList<String> titleList;//标题

    public FragmentViewPageAdapter(@NonNull FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * 设置页面
     */
    public void setData(ArrayList<Fragment> list) {
        // No copy is made, so a later clearAll also empties the caller's list.
        this.fragmentList = list;
        notifyDataSetChanged();
    }

    /**
     * 设置标题
     */
    public void setTitles(ArrayList<String> titles) {
        this.titleList = titles;
    }

    /**
     * 从 FragmentManager 中移除当前所有页面
     */
    public void reMoveAll() {
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // The transaction is scheduled rather than run immediately, and commitAllowingStateLoss
        // lets it go through even after the host's state has been saved.
        transaction.commitAllowingStateLoss();
        Log.d("FragmentViewPageAdapter", "移除所有页面 --> " + fragmentList.size());
    }

    /**
     * 清空页面
     */
    public void clearAll() {
        if (fragmentList != null) {
            fragmentList.clear();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        // 页面替换后按对象区分，避免复用已移除的旧页面
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragmentList == null ? -1 : fragmentList.indexOf(object);
        // Example: a fragment that was replaced has indexOf -1, so it gets POSITION_NONE and the
        // ViewPager removes its page; a surviving fragment reports its new index.
        return index < 0 ? POSITION_NONE : index;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Example: with 3 titles and 4 pages, page 3 falls back to the base implementation.
        if (titleList != null && position < titleList.size()) {
            return titleList.get(position);
        }
        return super.getPageTitle(position);
    }
}
