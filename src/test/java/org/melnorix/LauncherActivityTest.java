/*
 * Checks that LauncherActivity, once set up by Robolectric, asks for landscape orientation, starts
 * QtActivity and finishes itself.
 */
package org.melnorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void setsOrientationFromResourceThenHandsOverToQt() {
        // setup() takes the activity through create, start and resume, so everything the launcher
        // does in those steps has happened before the asserts.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launcher.getRequestedOrientation());
        // The activity's shadow records the intents it started, and the next one must name
        // QtActivity.
        assertEquals(QtActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
