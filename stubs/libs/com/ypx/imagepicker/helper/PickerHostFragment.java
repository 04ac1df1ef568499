// Stand-in for the photo picker (com.ypx.imagepicker): a headless fragment that starts the system's picker or
// camera for an activity and brings its answer back.
package com.ypx.imagepicker.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.FileUriExposedException;

/**
 * Added to the activity without a view; starts {@code intent} for a result and hands the answer to
 * the {@link ResultHandler}, then removes itself. A platform fragment, so any Activity can host
 * it. (If the activity is recreated meanwhile, the answer is dropped.)
 */
public class PickerHostFragment extends Fragment {

    /** Receives the host's answer. */
    public interface ResultHandler {
        void onResult(Activity activity, int resultCode, Intent data);

        /** No app on the device can answer the intent. */
        void onNoActivity(Activity activity);
    }

    private static final String TAG_PREFIX = "com.ypx.imagepicker.host.";
    private static final int REQUEST_CODE = 4201;

    private ResultHandler handler;

    /** Starts {@code intent} from a new headless fragment of {@code activity}. */
    public static void start(Activity activity, Intent intent, ResultHandler handler) {
        PickerHostFragment fragment = new PickerHostFragment();
        fragment.handler = handler;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, TAG_PREFIX + System.identityHashCode(fragment)).commitNowAllowingStateLoss();
        try {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException | FileUriExposedException e) {
            fragment.removeSelf();
            handler.onNoActivity(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Activity activity = getActivity();
        ResultHandler h = handler;
        handler = null;
        removeSelf();
        if (h != null && activity != null) {
            h.onResult(activity, resultCode, data);
        }
    }

    private void removeSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
