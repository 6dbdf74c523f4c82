// Stand-in for Qt for Android's QtActivity (a host program, not rebuilt): shows a QtLayout
// holding a QtSurface, where the native app's video player finds its layout.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.os.Bundle;

import org.qtproject.qt5.android.QtLayout;
import org.qtproject.qt5.android.QtSurface;

public class QtActivity extends Activity {

    /**
     * Starts no native Qt app, unlike Qt's.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QtLayout layout = new QtLayout(this);
        layout.addView(new QtSurface(this));
        setContentView(layout);
    }
}
