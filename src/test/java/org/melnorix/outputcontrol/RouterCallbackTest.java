/*
 * Drives RouterCallback by broadcasting Wi-Fi display status changes and reads what it reported
 * from NativeApp.calls. Each test registers the shared instance from getInstance() on a fresh
 * activity. A connected display must give OnOutputStatusChanged(true), and losing it must give
 * OnOutputStatusChanged(false), each exactly once.
 */
package org.melnorix.outputcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.WifiDisplay;
import android.hardware.display.WifiDisplayStatus;
import android.media.MediaRouter;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.melnorix.NativeApp;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterCallbackTest {
    private Activity activity;
    private RouterCallback callback;

    @Before
    public void register() {
        // NativeApp.calls is static, so it is cleared first; otherwise calls from an earlier test
        // would be counted here.
        NativeApp.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        callback = RouterCallback.getInstance();
        callback.register(activity);
    }

    @Test
    public void reportsRemoteRouteThenItsRemovalUntilUnregistered() {
        castScreen(true);
        castScreen(false);
        callback.unregister(activity);
        // After unregister, a new connection must add nothing, so the list ends with the two
        // earlier calls.
        castScreen(true);

        assertEquals(Arrays.asList("OnOutputStatusChanged(true)", "OnOutputStatusChanged(false)"), NativeApp.calls);
    }

    @Test
    public void keepsVideoOutputWhilePlainRoutesAreAddedChangedOrRescanned() {
        castScreen(true);
        MediaRouter router = (MediaRouter) activity.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        // A Bluetooth route is added. It is not a video output, so it must not change the status
        // already reported.
        shadowOf(router).addBluetoothRoute();

        callback.onRouteAdded(router, router.getRouteAt(router.getRouteCount() - 1));
        callback.onRouteChanged(router, router.getDefaultRoute());
        // Adding a route, changing the default one and rescanning while the display stays
        // connected must not report true again, so the list still holds a single call.
        callback.checkExistingOutputs();
        assertEquals(Arrays.asList("OnOutputStatusChanged(true)"), NativeApp.calls);

        castScreen(false);
        // Only the newest call is checked, because the earlier part of the list was asserted just
        // above.
        assertEquals("OnOutputStatusChanged(false)", NativeApp.calls.get(NativeApp.calls.size() - 1));
    }

    /** Connects or disconnects a wireless display, which MediaRouter shows as a remote video route. */
    private void castScreen(boolean connected) {
        WifiDisplay tv = new WifiDisplay("00:11:22:33:44:55", "TV", null, true, true, false);
        // The no-argument WifiDisplayStatus carries no active display, so sending it reads as a
        // disconnect.
        WifiDisplayStatus status = connected
                ? new WifiDisplayStatus(WifiDisplayStatus.FEATURE_STATE_ON, WifiDisplayStatus.SCAN_STATE_NOT_SCANNING,
                        WifiDisplayStatus.DISPLAY_STATE_CONNECTED, tv, new WifiDisplay[] {tv}, null)
                : new WifiDisplayStatus();
        activity.sendBroadcast(new Intent(DisplayManager.ACTION_WIFI_DISPLAY_STATUS_CHANGED)
                .putExtra(DisplayManager.EXTRA_WIFI_DISPLAY_STATUS, status));
        // Idling the main looper delivers the broadcast and runs the router callbacks it triggers
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
