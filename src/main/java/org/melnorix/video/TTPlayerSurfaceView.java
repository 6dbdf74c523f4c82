package org.melnorix.video;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface that VideoPlayer puts in the Qt layout for the player to draw the video on.
 */
public class TTPlayerSurfaceView extends SurfaceView {

    /**
     * AndroidSurface finds the player's surface in tests by this exact class.
     */
    public TTPlayerSurfaceView(Context context) {
        super(context);
    }
}
