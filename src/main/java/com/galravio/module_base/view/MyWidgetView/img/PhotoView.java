/*
 * Adds zoom to an image view. The displayed matrix is baseMatrix, the image matrix captured from
 * the original ScaleType on the first zoom, followed by suppMatrix, which holds the user's zoom
 * and pan. zoomTo switches to the MATRIX scale type on the first zoom and restores the original
 * scale type when the scale returns to 1. The overridden setScaleType resets the zoom state
 * whenever a non-MATRIX type is set. Touch events go to the ScaleGestureDetector first, and to the
 * GestureDetector only when no pinch is in progress. None of this happens until enable() is
 * called.
 */
package com.galravio.module_base.view.MyWidgetView.img;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * description: 可缩放的图片控件
 * enable() 之后支持双指缩放、双击放大/还原、放大后拖动；单击仍走 setOnClickListener。
 * 缩放在当前 ScaleType 的显示效果上进行，范围 1 - maxScale
 */
public class PhotoView extends AppCompatImageView {

    private static final String TAG = "PhotoView";

    private boolean isEnable = false;//是否可缩放
    private float maxScale = 2.5F;//最大缩放倍数
    /**
     * Always equals the scale already applied in suppMatrix, so zoomTo can compute relative
     * factors from it.
     */
    private float nowScale = 1F;//当前缩放倍数

    private final Matrix baseMatrix = new Matrix();//原 ScaleType 的显示矩阵
    private final Matrix suppMatrix = new Matrix();//缩放和拖动
    /**
     * null means the base matrix has not been captured, or was cleared by a restore.
     */
    private ScaleType baseScaleType;

    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch factors accumulate. For example, at 1.5 a factor of 1.1 asks for 1.65,
                // which zoomTo then clamps.
                zoomTo(nowScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep tracking the gesture and report
                // taps, double taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The click fires only once a double tap is ruled out, so a double tap never also
                // counts as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                //双击：未放大则放大到最大倍数，已放大则还原
                zoomTo(nowScale > 1F ? 1F : maxScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (nowScale > 1F) {
                    // The distances are previous minus current position, so they are negated to
                    // move the image with the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 开启缩放
     */
    public void enable() {
        isEnable = true;
    }

    /**
     * 最大缩放倍数
     */
    public void setMaxScale(float maxScale) {
        // The maximum is clamped to at least 1, so a double tap never shrinks the image.
        this.maxScale = Math.max(1F, maxScale);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // zoomTo switches to MATRIX through super.setScaleType, bypassing this override. Only
        // external calls and the restore at scale 1 reach the reset below.
        if (scaleType != ScaleType.MATRIX) {
            //换了显示方式，缩放还原
            baseScaleType = null;
            nowScale = 1F;
            suppMatrix.reset();
        }
    }

    /**
     * 以 (focusX, focusY) 为中心缩放到 scale 倍
     */
    private void zoomTo(float scale, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // The requested scale is clamped to between 1 and maxScale.
        scale = Math.max(1F, Math.min(maxScale, scale));
        if (baseScaleType == null) {
            //记下原来的显示效果，之后用矩阵显示
            baseScaleType = getScaleType();
            // The current image matrix is captured before switching, so MATRIX mode starts from
            // exactly the original layout.
            baseMatrix.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        if (scale == 1F) {
            // Returning to 1 discards any panning along with the zoom.
            suppMatrix.reset();
        } else {
            // The scale is applied relative to the current one. For example, going from 2 to 2.5
            // posts a factor of 1.25 around the focus point.
            suppMatrix.postScale(scale / nowScale, scale / nowScale, focusX, focusY);
        }
        nowScale = scale;
        Log.d(TAG, "当前缩放 --> " + nowScale);
        applyMatrix();
        if (nowScale == 1F) {
            //还原成原来的显示方式
            setScaleType(baseScaleType);
        }
    }

    private void applyMatrix() {
        // The base matrix comes first and the user's zoom and pan are applied on top of it.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            // While not enabled, the view keeps normal ImageView touch handling, clicks included.
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event so it can track the pointers even between pinches.
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        //缩放或放大时不让外层(ViewPager)拦截拖动
        if ((nowScale > 1F || event.getPointerCount() > 1) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Every event is consumed while zoom is enabled, which is why clicks are raised from
        // onSingleTapConfirmed.
        return true;
    }
}
