/*
 * Checks that setDisableScreenSaver sets FLAG_KEEP_SCREEN_ON on the activity's window when given
 * true, and clears it when given false.
 */
package org.melnorix.windowinterface;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowInterfaceTest {

    @Test
    public void setsThenClearsKeepScreenOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowInterface window = new WindowInterface();

        window.setDisableScreenSaver(activity, true);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, keepScreenOn(activity));

        window.setDisableScreenSaver(activity, false);
        assertEquals(0, keepScreenOn(activity));
    }

    private static int keepScreenOn(Activity activity) {
        // Masks the window flags down to the keep-screen-on bit: the flag's own value when it is
        // set, 0 when it is not.
        return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }
}
