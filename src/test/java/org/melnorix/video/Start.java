/*
 * Runs the app's Java side end to end in one Robolectric test and prints one line per step. The
 * launcher hands over to QtActivity, then screen details and the screen-saver flag are read and
 * output detection is registered. A VideoPlayer on the -Dplaylist URL then goes through init,
 * resume, play, pause, seek, suspend and resume before it is destroyed. Robolectric does not send
 * surface events, so they are raised by hand through AndroidSurface. If any error call has been
 * recorded once the open is processed, the playback steps are skipped and only the teardown runs.
 */
package org.melnorix.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melnorix.LauncherActivity;
import org.melnorix.NativeApp;
import org.melnorix.displaymetricsinterface.DisplayMetricsInterface;
import org.melnorix.displaymetricsinterface.ScreenDetails;
import org.melnorix.outputcontrol.RouterCallback;
import org.melnorix.windowinterface.WindowInterface;
import org.qtproject.qt5.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric and does the native app's part on the playlist URL
 * given as -Dplaylist. Kept out of the test run; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        // This is null when -Dplaylist is not given, and it is passed to init as it is.
        String url = System.getProperty("playlist");

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        step("launcher: orientation " + launcher.getRequestedOrientation() + ", starts "
                + next.getComponent().getClassName() + ", finishing " + launcher.isFinishing());
        // The QtActivity is built from the intent the launcher started, so it receives whatever
        // the launcher put into that intent.
        Activity activity = Robolectric.buildActivity(QtActivity.class, next).setup().get();

        ScreenDetails details = new DisplayMetricsInterface().getScreenDetails(activity);
        step("screen details: real " + details.GetRealWidth() + "x" + details.GetRealHeight() + ", window "
                + details.GetDisplayMetrics().widthPixels + "x" + details.GetDisplayMetrics().heightPixels);

        new WindowInterface().setDisableScreenSaver(activity, true);
        step("screen saver off: keep-screen-on "
                + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));

        RouterCallback router = RouterCallback.getInstance();
        router.register(activity);
        router.checkExistingOutputs();
        step("output detection registered and checked");

        VideoPlayer player = new VideoPlayer();
        step("init " + url);
        player.init(activity, url);
        // The surface's created callbacks fire here, between init and resume, the same order that
        // VideoPlayerTest's start helper uses.
        AndroidSurface.created(AndroidSurface.of(activity));
        step("resume (VOD)");
        player.resume(true);
        // idle(0) runs the main-looper tasks already due without moving the clock, so the outcome
        // of opening the playlist is recorded before the error check.
        idle(0);
        // Any recorded call that starts with error( counts here, whether init or playback failed.
        if (NativeApp.calls.stream().anyMatch(call -> call.startsWith("error("))) {
            step("the player failed: destroy");
        } else {
            // Moves the main looper's clock forward by 2000 ms; in VideoPlayerTest, idle time
            // moves a playing position by the same amount.
            idle(2000);
            step("played 2 s: position " + player.getPosition() + " of " + player.getDuration() + " ms");
            player.pause();
            player.seek(1000);
            step("paused and sought: position " + player.getPosition());
            // The surface is looked up before suspend, so the destroyed callbacks reach the view
            // that was in the layout. After resume, the layout is searched again.
            SurfaceView surface = AndroidSurface.of(activity);
            player.suspend(true);
            AndroidSurface.destroyed(surface);
            step("suspended");
            player.resume(true);
            AndroidSurface.created(AndroidSurface.of(activity));
            step("resumed: position " + player.getPosition());
        }
        // Teardown runs on both paths. The router is unregistered from the same activity it was
        // registered with.
        player.destroyPlayer();
        router.unregister(activity);
        step("destroyed");
    }

    private static void step(String text) {
        System.out.println("step: " + text);
    }

    /**
     * Moves the main looper's clock forward by millis and runs each task that comes due in that
     * time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
