/*
 * Builds a ScreenDetails for an activity's default display from its window metrics and its full
 * pixel size. The real size comes from getRealSize. Only if that method is missing does it try
 * getRawWidth and getRawHeight by reflection. If reflection fails or leaves a zero, it uses the
 * metrics' own width and height.
 */
package org.melnorix.displaymetricsinterface;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.lang.reflect.InvocationTargetException;

public class DisplayMetricsInterface {

    /**
     * Reads the application context's resources, so no Display is queried here.
     */
    public DisplayMetrics getMetrics(Activity mainActivity) {
        return mainActivity.getApplicationContext().getResources().getDisplayMetrics();
    }

    public ScreenDetails getScreenDetails(Activity mainActivity) {
        ScreenDetails result = new ScreenDetails();
        DisplayMetrics dis = new DisplayMetrics();
        Display theDisplay = mainActivity.getWindowManager().getDefaultDisplay();
        theDisplay.getMetrics(dis);

        // realSize option is available since API level 17
        try {
            Point realSize = new Point();
            // On older APIs without this method, NoSuchMethodError is thrown and control moves to
            // the reflection path.
            theDisplay.getRealSize(realSize);
            result.SetRealDimensions(realSize.x, realSize.y);
        } catch (NoSuchMethodError exError) {
            Log.e(Consts.LOG_TAG, "Method does not exist for this version of Android:" + exError.getMessage());

            try {
                Log.i(Consts.LOG_TAG, "Going to try to use methodsDisplay.getRawHeight/getRawWidth by reflection");

                // Height is read before width; if either lookup throws, neither value is stored
                // and both stay 0.
                int realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(theDisplay);
                int realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(theDisplay);

                result.SetRealDimensions(realWidth, realHeight);
            } catch (NoSuchMethodException e) {
                Log.e(Consts.LOG_TAG, "Method could not be called by reflection: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.e(Consts.LOG_TAG, e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e(Consts.LOG_TAG, e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e(Consts.LOG_TAG, e.getMessage());
            } finally {
                // The finally block runs after any catch, so a 0x0 result falls back to the window
                // metrics, for example widthPixels by heightPixels.
                if (result.GetRealWidth() == 0 || result.GetRealHeight() == 0) {
                    result.SetRealDimensions(dis.widthPixels, dis.heightPixels);
                }
            }
        }

        // Metrics are attached on both paths, including when getRealSize succeeded.
        result.SetDisplayMetrics(dis);

        return result;
    }
}
