/*
 * Toggles FLAG_KEEP_SCREEN_ON on the activity's window. Passing true keeps the display awake while
 * that window is visible, and passing false lets the normal screen timeout apply again.
 */
package org.melnorix.windowinterface;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class WindowInterface {

    public void setDisableScreenSaver(Activity activity, boolean disable) {
        Log.d("Qt", ">>>>>>>>>>>>>>>>>>> Screen saver called");

        Window window = activity.getWindow();
        if (disable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
