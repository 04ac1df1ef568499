/* Stand-in for the FloatingView library (not served by any registry): one floating view for the
 * whole app. customView(...) and layoutParams(...) set it up, attach(activity) adds it to the
 * activity's content FrameLayout (android.R.id.content), remove() takes it off and forgets it,
 * so getView() is null again. */
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class FloatingView {

    private static FloatingView instance;

    private FloatingMagnetView view;
    private FrameLayout.LayoutParams params;

    private FloatingView() {
    }

    public static synchronized FloatingView get() {
        if (instance == null) {
            instance = new FloatingView();
        }
        return instance;
    }

    /** The floating view, or null when there is none. */
    public FloatingMagnetView getView() {
        return view;
    }

    public FloatingView customView(FloatingMagnetView view) {
        if (this.view != null && this.view != view) {
            detachFromParent(this.view);
        }
        this.view = view;
        return this;
    }

    public FloatingView layoutParams(FrameLayout.LayoutParams params) {
        this.params = params;
        if (view != null && view.getParent() != null) {
            view.setLayoutParams(params);
        }
        return this;
    }

    /** Shows the view over the activity's content; moves it there from any other activity. */
    public FloatingView attach(Activity activity) {
        if (view == null || activity == null) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return this;
        }
        if (view.getParent() == content) {
            return this;
        }
        detachFromParent(view);
        FrameLayout.LayoutParams lp = params;
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        }
        content.addView(view, lp);
        return this;
    }

    /** Takes the view off the screen and forgets it. */
    public FloatingView remove() {
        if (view != null) {
            detachFromParent(view);
            view = null;
        }
        return this;
    }

    private static void detachFromParent(FloatingMagnetView v) {
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
