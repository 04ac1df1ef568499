package com.galravio.module_douyin.helper;

/**
 * DouYinLayoutManager 的翻页监听
 */
public interface OnViewPagerListener {

    /**
     * 停在某一页
     *
     * @param position 当前页下标
     * @param isBottom 是否是最后一页
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * 某一页移出屏幕
     *
     * @param isNext   是否向下翻页
     * @param position 移出的页下标
     */
    void onPageRelease(boolean isNext, int position);
}
