/*
 * Provides a SmartRefreshLayout header that is a single centred TextView whose label follows the
 * refresh state. onStateChanged maps each state to a label. onFinish sets the finished or failed
 * label and returns how long, in milliseconds, the header stays shown. Drag progress is not
 * displayed, so the movement and setup callbacks are left empty.
 */
package com.galravio.module_base.view.MyWidgetView.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * description: 自定义下拉刷新头部
 * 一行文字跟随刷新状态：下拉刷新 → 释放立即刷新 → 正在刷新... → 刷新完成
 */
public class CustomHeader extends LinearLayout implements RefreshHeader {

    private static final String TAG = "CustomHeader";

    private static final String HEADER_PULLING = "下拉刷新";
    private static final String HEADER_RELEASE = "释放立即刷新";
    private static final String HEADER_REFRESHING = "正在刷新...";
    private static final String HEADER_FINISH = "刷新完成";
    private static final String HEADER_FAILED = "刷新失败";

    private TextView customHeader_title;

    public CustomHeader(Context context) {
        this(context, null);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // The 60 dp minimum height is converted to pixels. For example, at density 3 it is 180 px.
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        setMinimumHeight(height);
        customHeader_title = new TextView(context);
        customHeader_title.setTextColor(Color.parseColor("#666666"));
        customHeader_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The pull label is set up front so the header has text before the first state change
        // arrives.
        customHeader_title.setText(HEADER_PULLING);
        addView(customHeader_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public View getView() {
        // The header itself is the view the refresh layout adds.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate means the refresh layout moves this header together with the content while
        // pulling.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The success flag chooses between the finished and the failed label.
        customHeader_title.setText(success ? HEADER_FINISH : HEADER_FAILED);
        // The return value is the delay in milliseconds before the header closes.
        return 300;//停留时间
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false declares that horizontal drag is not supported, and onHorizontalDrag is
        // empty.
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        Log.d(TAG, "onStateChanged: " + oldState + " -> " + newState);
        // States not listed below leave the label as it was.
        switch (newState) {
            // The idle and cancelled states fall back to the pull label, so the next pull starts
            // with it.
            case None:
            case PullDownToRefresh:
            case PullDownCanceled:
                customHeader_title.setText(HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                customHeader_title.setText(HEADER_RELEASE);
                break;
            // Once the user has released past the threshold, the refreshing label shows even
            // before Refreshing itself arrives.
            case RefreshReleased:
            case Refreshing:
                customHeader_title.setText(HEADER_REFRESHING);
                break;
            case RefreshFinish:
                customHeader_title.setText(HEADER_FINISH);
                break;
            default:
                break;
        }
    }
}
