// Stand-in for Qt for Android's QtSurface (a host program, not rebuilt): the surface that the
// native Qt app draws on.
package org.qtproject.qt5.android;

import android.content.Context;
import android.view.SurfaceView;

public class QtSurface extends SurfaceView {
    public QtSurface(Context context) {
        super(context);
    }
}
