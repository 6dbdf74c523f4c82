/*
 * Checks that DisplayMetricsInterface reports the display's real size and the window's metrics
 * through ScreenDetails, and that getMetrics returns the application's own DisplayMetrics object.
 */
package org.melnorix.displaymetricsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayMetricsInterfaceTest {

    @Test
    public void givesRealSizeAndWindowMetrics() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // A real size of 1920x1080 is set on the display's shadow, so the two real-size asserts
        // have known values to match.
        shadowOf(display).setRealWidth(1920);
        shadowOf(display).setRealHeight(1080);
        // The expected window metrics are read from the same default display that the activity's
        // window manager gives.
        DisplayMetrics window = new DisplayMetrics();
        display.getMetrics(window);

        DisplayMetricsInterface metrics = new DisplayMetricsInterface();
        ScreenDetails details = metrics.getScreenDetails(activity);

        assertEquals(1920, details.GetRealWidth());
        assertEquals(1080, details.GetRealHeight());
        assertEquals(window.widthPixels, details.GetDisplayMetrics().widthPixels);
        assertEquals(window.heightPixels, details.GetDisplayMetrics().heightPixels);
        // assertSame, not assertEquals: getMetrics must return the very object held by the
        // application context's resources.
        assertSame(activity.getApplicationContext().getResources().getDisplayMetrics(), metrics.getMetrics(activity));
    }
}
