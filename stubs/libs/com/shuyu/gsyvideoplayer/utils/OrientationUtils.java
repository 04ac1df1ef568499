// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.OrientationUtils): turns the activity between
// portrait and landscape for a player.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the activity for a player: {@link #resolveByClick()} toggles between portrait and
 * landscape (by the activity's requested orientation); while enabled (the default), turning the
 * device turns the activity as well (through the orientation sensor).
 */
public class OrientationUtils {

    private final Activity mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;
    private final OrientationEventListener mOrientationListener;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = activity;
        mVideoPlayer = videoPlayer;
        mOrientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDeviceTurned(degrees);
            }
        };
        setEnable(true);
    }

    /** true follows the device's rotation; false leaves turning to {@link #resolveByClick()}. */
    public void setEnable(boolean enable) {
        if (enable) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /** Toggles portrait / landscape, as the fullscreen button does. */
    public void resolveByClick() {
        mActivity.setRequestedOrientation(isLand()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private boolean isLand() {
        int orientation = mActivity.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    private void onDeviceTurned(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || mVideoPlayer == null) {
            return;
        }
        int wanted;
        if (degrees <= 30 || degrees >= 330) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees >= 240 && degrees <= 300) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degrees >= 60 && degrees <= 120) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            return;
        }
        if (mActivity.getRequestedOrientation() != wanted) {
            mActivity.setRequestedOrientation(wanted);
        }
    }
}
