/*
 * Shows one draggable floating player bubble over an activity and links its controls to
 * BDVoiceHelper audio playback. show() either builds the bubble and wires its touch, pause/resume
 * and close handlers, or reuses the existing bubble and restarts playback only when nothing is
 * playing. All state is static and shared across calls: the last tag, the rotation animator,
 * whether the bubble is expanded, its expanded X and its collapsed offset. A tap on the icon
 * toggles between expanded and collapsed by sliding translationX, while a drag snaps to a side
 * chosen by where the finger lifts.
 */
package com.galravio.module_base.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;
import com.galravio.module_base.R;
import com.galravio.module_base.base.BaseAppCompatActivity;

public class FloatingViewUtils {
    /**
     * Last tag passed to show(). It starts empty, so the first call with any non-empty tag stops
     * whatever BDVoiceHelper was playing.
     */
    private static String tag = "";


    public static void show(Context mContext, String iconName, String voiceUrl, String tag) {
        // A different tag stops current playback before anything else runs. The same tag leaves
        // audio that is already playing untouched.
        if (!FloatingViewUtils.tag.equals(tag)) {
            BDVoiceHelper.stop();
            FloatingViewUtils.tag = tag;
        }

        // The bubble is built only while FloatingView holds no view. Otherwise the else branch
        // reuses the existing view.
        if (FloatingView.get().getView() == null){
            final View floatingView = LayoutInflater.from(mContext).inflate(R.layout.floating_view, null);
            FloatingMagnetView floatingMagnetView = new FloatingMagnetView(mContext);
            floatingMagnetView.addView(floatingView);

            ImageView floating_Img = floatingView.findViewById(R.id.floating_Img);
            TextView floating_Name = floatingView.findViewById(R.id.floating_Name);
            final ImageView floating_Ctrl = floatingView.findViewById(R.id.floating_Ctrl);
            ImageView floating_Close = floatingView.findViewById(R.id.floating_Close);

            floating_Name.setText(iconName);

            // The collapsed position leaves a dp_60-wide strip at the right edge. For example, a
            // 1080px screen with dp_60 at 180px gives 900.
            X轴折叠偏移量 = ScreenUtils.getScreenWidth() - DimenUtils.getInstance().getPX(R.dimen.dp_60);

            // The listener returns true for every event, so the icon consumes its own touches. It
            // forwards only DOWN and MOVE to the magnet view so the bubble can be dragged.
            floating_Img.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        FloatingView.get().getView().onTouchEvent(event);
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE){
                        拖动了View = true;
                        FloatingView.get().getView().onTouchEvent(event);
                    }
                    // On release, any gesture that had a MOVE snaps by release position, and a
                    // plain tap toggles the current state. The flag is cleared afterwards so the
                    // next gesture starts undragged.
                    if (event.getAction() == MotionEvent.ACTION_UP){
                        Log.d("FloatingViewUtils", "icon点击 icon抬起时的X --> " + event.getRawX());
                        if (拖动了View) {
                            全显还是折叠(event);
                        }else {
                            全显还是折叠();
                        }
                        拖动了View = false;
                    }
                    return true;
                }
            });

            // Relies on rotation already being created by startIconAnim before any click. Pausing
            // keeps the current angle, so resume continues from it.
            floating_Ctrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BDVoiceHelper.isPlaying){
                        BDVoiceHelper.pause();
                        rotation.pause();
                        floating_Ctrl.setImageResource(R.mipmap.floating_continue);
                    }else {

                        BDVoiceHelper.resume();
                        rotation.resume();

                        floating_Ctrl.setImageResource(R.mipmap.floating_pause);
                    }
                }
            });

            floating_Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops audio before removing the bubble. The creation branch in show() runs
                    // only while getView() returns null.
                    BDVoiceHelper.stop();
                    FloatingView.get().remove();
                }
            });

            FloatingView.get().customView(floatingMagnetView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.START | Gravity.BOTTOM;
            // Anchors the bubble at bottom-start with a 13px left margin and a dp_50 bottom
            // margin. The top and right margins keep their defaults.
            params.setMargins(13, params.topMargin, params.rightMargin, DimenUtils.getInstance().getPX(R.dimen.dp_50));
            FloatingView.get().layoutParams(params);
            // mContext must be a BaseAppCompatActivity, or this cast throws ClassCastException.
            FloatingView.get().attach((BaseAppCompatActivity) mContext);

            // Read after attach, so it records the expanded X that both toggle methods animate
            // back to.
            全显时的起始位置 = FloatingView.get().getView().getX();
            BDVoiceHelper.start(mContext, voiceUrl, tag);
            startIconAnim(floating_Img);
        }else {
            View floatingView = FloatingView.get().getView();
            TextView floating_Name = floatingView.findViewById(R.id.floating_Name);
            ImageView floating_Img = floatingView.findViewById(R.id.floating_Img);
            ImageView floating_Ctrl = floatingView.findViewById(R.id.floating_Ctrl);

            floating_Name.setText(iconName);

            // Only an idle player restarts with the new URL, icon spin and pause image. While
            // audio plays, only the name label changes.
            if (!BDVoiceHelper.isPlaying){
                BDVoiceHelper.start(mContext, voiceUrl, tag);
                startIconAnim(floating_Img);
                floating_Ctrl.setImageResource(R.mipmap.floating_pause);
            }
        }

    }

    private static ObjectAnimator rotation;
    /**
     * Replaces the shared rotation animator. One full turn takes 2000ms and repeats forever. The
     * linear interpolator keeps the spin speed constant.
     */
    private static void startIconAnim(ImageView floating_Img) {
        floating_Img.clearAnimation();
        rotation = ObjectAnimator.ofFloat(floating_Img,
                "rotation",
                new float[] { 0.0F, 360.0F });

        rotation.setDuration(2000L);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setRepeatMode(ObjectAnimator.RESTART);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
    }

    /**
     * true while the bubble is expanded, and it starts true. 全显时的起始位置 and X轴折叠偏移量 are the two
     * translationX endpoints set in show().
     */
    private static boolean 全显状态= true;
    private static float 全显时的起始位置;
    private static int X轴折叠偏移量;
    /**
     * Tap toggle that animates translationX over 200ms from one stored endpoint to the other. It
     * flips 全显状态 before the animation runs, so a quick second tap animates back the other way.
     */
    private static void 全显还是折叠() {
        FloatingMagnetView floatingMagnetView = FloatingView.get().getView();

        if (floatingMagnetView != null){
            floatingMagnetView.clearAnimation();
            ObjectAnimator objectAnimator = null;
            if (全显状态) {
                objectAnimator = ObjectAnimator.ofFloat(floatingMagnetView,
                        "translationX",
                        new float[]{ 全显时的起始位置,
                                X轴折叠偏移量});

                全显状态 = false;

            }else {
                objectAnimator = ObjectAnimator.ofFloat(floatingMagnetView,
                        "translationX",
                        new float[]{ X轴折叠偏移量,
                                全显时的起始位置});

                全显状态 = true;
            }

            objectAnimator.setDuration(200);
            objectAnimator.setRepeatCount(0);
            objectAnimator.start();

        }
    }

    /**
     * Drag snap that ignores 全显状态 and picks the side from where the finger lifted. On a 1080px
     * screen the midpoint is 540, so lifting at rawX 700 collapses to X轴折叠偏移量 and lifting at 300
     * expands.
     */
    private static void 全显还是折叠(MotionEvent event) {
        FloatingMagnetView floatingMagnetView = FloatingView.get().getView();
        if (floatingMagnetView != null){
            floatingMagnetView.clearAnimation();
            ObjectAnimator objectAnimator = null;
            if (event.getRawX() > ScreenUtils.getScreenWidth()/2) {
                objectAnimator = ObjectAnimator.ofFloat(floatingMagnetView,
                        "translationX",
                        new float[]{event.getRawX() ,
                                X轴折叠偏移量});

                全显状态 = false;

            }else {
                // rawX minus getX is the icon's left edge on screen, because event coordinates
                // here are relative to floating_Img.
                objectAnimator = ObjectAnimator.ofFloat(floatingMagnetView,
                        "translationX",
                        new float[]{event.getRawX() - event.getX(),
                                全显时的起始位置});

                全显状态 = true;
            }

            objectAnimator.setDuration(200);
            objectAnimator.setRepeatCount(0);
            objectAnimator.start();
        }
    }



    /**
     * Set by any MOVE in the icon's touch listener and cleared on UP, so it covers one gesture
     * only.
     */
    private static boolean 拖动了View;
}
