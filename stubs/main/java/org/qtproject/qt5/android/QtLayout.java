// Stand-in for Qt for Android's QtLayout (a host program, not rebuilt): the view group that
// holds the Qt surface and any views the app adds beside it.
package org.qtproject.qt5.android;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Qt's QtLayout extends ViewGroup instead.
 */
public class QtLayout extends FrameLayout {
    public QtLayout(Context context) {
        super(context);
    }
}
