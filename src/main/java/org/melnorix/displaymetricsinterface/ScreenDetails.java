/*
 * Holds one display's metrics and real pixel size. Dimensions start at 0, which
 * DisplayMetricsInterface treats as unknown, and metrics stay null until set.
 */
package org.melnorix.displaymetricsinterface;

import android.util.DisplayMetrics;

public class ScreenDetails {
    int mRealWidth = 0, mRealHeight = 0;
    DisplayMetrics mDisplayMetrics = null;

    public void SetDisplayMetrics(DisplayMetrics _display) {
        mDisplayMetrics = _display;
    }

    public void SetRealDimensions(int _width, int _height) {
        mRealWidth = _width;
        mRealHeight = _height;
    }

    public DisplayMetrics GetDisplayMetrics() {
        return mDisplayMetrics;
    }

    public int GetRealWidth() {
        return mRealWidth;
    }

    public int GetRealHeight() {
        return mRealHeight;
    }

}
