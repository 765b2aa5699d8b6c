/*
 * Sorts device angles from an OrientationEventListener into four buckets and calls the callback
 * only when the bucket changes. Nothing here creates or enables RotationListener; a caller assigns
 * listener, enables it and sets callback.
 */
package com.ixriza.news.news.content.video.helper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Watches the device angle, buckets it into four orientations and reports each change of bucket
 * to the callback as (requested screen orientation, Orientation constant).
 */
public final class OrientationSensor {

    public static final class Orientation {
        public static final int PORTRAIT = 0;
        public static final int LANDSCAPE = 1;
        public static final int REVERSE_PORTRAIT = 2;
        public static final int REVERSE_LANDSCAPE = 3;
    }

    public interface OrientationCallback {
        void onOrientationChanged(int requestedOrientation, int orientation);
    }

    public OrientationCallback callback;
    public Context context;
    public RotationListener listener;
    /**
     * -1 matches no bucket, so the first known angle is always reported.
     */
    int current = -1;

    public OrientationSensor(Context context) {
        this.context = context;
    }

    public final class RotationListener extends OrientationEventListener {

        public RotationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int degrees) {
            if (degrees == ORIENTATION_UNKNOWN) {
                return;
            }
            int orientation;
            // Buckets are [315,45) portrait, [45,135) reverse landscape, [135,225) reverse
            // portrait and [225,315) landscape. For example, 90 gives REVERSE_LANDSCAPE and 270
            // gives LANDSCAPE.
            if (degrees >= 315 || degrees < 45) {
                orientation = Orientation.PORTRAIT;
            } else if (degrees < 135) {
                orientation = Orientation.REVERSE_LANDSCAPE;
            } else if (degrees < 225) {
                orientation = Orientation.REVERSE_PORTRAIT;
            } else {
                orientation = Orientation.LANDSCAPE;
            }
            if (orientation == current) {
                return;
            }
            // current is updated even when callback is null. A change seen before a callback is
            // set is therefore not reported again later.
            current = orientation;
            if (callback != null) {
                // Both landscape buckets request SCREEN_ORIENTATION_LANDSCAPE and both portrait
                // buckets request PORTRAIT. Only the second argument tells a reversed bucket
                // apart.
                boolean landscape = orientation == Orientation.LANDSCAPE || orientation == Orientation.REVERSE_LANDSCAPE;
                callback.onOrientationChanged(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation);
            }
        }
    }
}
