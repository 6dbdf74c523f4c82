package org.melnorix.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Android's part of the video surface's life, which Robolectric does not play: tells the
 * surface's holder callbacks that the surface was created or destroyed.
 */
public class AndroidSurface {

    /** The player's surface in the activity's Qt layout, or null when there is none. */
    public static SurfaceView of(Activity activity) {
        // Searches the whole window, so the surface is found wherever the Qt layout put it.
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Needs a view, and of gives null when there is none. Only callbacks already added to the
     * holder are told.
     */
    public static void created(SurfaceView view) {
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    public static void destroyed(SurfaceView view) {
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(view.getHolder());
        }
    }

    /**
     * Searches depth first in child order, and the first player surface found wins.
     */
    private static SurfaceView find(View view) {
        if (view instanceof TTPlayerSurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
