/*
 * Exercises VideoPlayer on a QtActivity against playlists written to a temporary folder, and reads
 * its reports from NativeApp.calls: stateChanged(id, state), error(id, code, message) and the
 * video event calls. The helpers start a player in the native app's order: init, surface created,
 * resume, then idle(0) for the posted events. idle then moves the main looper's clock to advance
 * playback. The asserts show state 0 after destroy, 1 while playing, 2 when paused, 3 once the end
 * is reached and 4 when suspended.
 */
package org.melnorix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.melnorix.NativeApp;
import org.qtproject.qt5.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * A finished playlist with two segments of 2.0 s and 1.5 s, so a 3500 ms duration, ending in
     * #EXT-X-ENDLIST.
     */
    private static final String VOD = "#EXTM3U\n#EXTINF:2.0,\na.ts\n#EXTINF:1.5,\nb.ts\n#EXT-X-ENDLIST\n";
    /**
     * It has no #EXT-X-ENDLIST, so it is treated as live: duration 0 and a position that keeps
     * growing.
     */
    private static final String LIVE = "#EXTM3U\n#EXTINF:2.0,\na.ts\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private ShadowAudioManager audio;

    @Before
    public void startQt() {
        // NativeApp.calls is static, and clearing it keeps each test's lastCall lookups to that
        // test's own calls.
        NativeApp.calls.clear();
        activity = Robolectric.buildActivity(QtActivity.class).setup().get();
        // The audio shadow records focus requests and abandons, which the audio-focus and destroy
        // tests read.
        audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
    }

    @Test
    public void opensThenPlaysPausesSeeksAndCompletes() throws IOException {
        VideoPlayer player = playing(VOD, true);
        // 3500 is 2.0 s + 1.5 s, taken from the two #EXTINF lines.
        assertEquals(3500, player.getDuration());
        // Idling 1000 ms of main-looper time moves the playing position by exactly 1000 ms.
        idle(1000);
        assertEquals(1000, player.getPosition());

        player.pause();
        // While paused the position does not move, so 500 ms later it is still 1000.
        idle(500);
        assertEquals(state(player, 2), lastCall("stateChanged"));
        assertEquals(1000, player.getPosition());

        // The seek to 3000 happens while paused, and play() then gives state 1. The 600 ms idle
        // runs past the 500 ms that are left, so the state becomes 3 and the position stops at the
        // 3500 ms duration rather than 3600.
        player.seek(3000);
        player.play();
        assertEquals(state(player, 1), lastCall("stateChanged"));
        idle(600);
        assertEquals(state(player, 3), lastCall("stateChanged"));
        assertEquals(3500, player.getPosition());
    }

    @Test
    public void resumesVodPausedAndLinearPlaying() throws IOException {
        VideoPlayer vod = playing(VOD, true);
        suspendAndResume(vod, true);
        // After suspend and resume, a VOD comes back paused (state 2).
        assertEquals(state(vod, 2), lastCall("stateChanged"));
        vod.destroyPlayer();

        VideoPlayer linear = playing(LIVE, false);
        // The live playlist gives a duration of 0.
        assertEquals(0, linear.getDuration());
        suspendAndResume(linear, false);
        // After suspend and resume, a live stream comes back playing (state 1) and its position
        // keeps moving: 5000 ms of idle adds exactly 5000.
        assertEquals(state(linear, 1), lastCall("stateChanged"));
        long position = linear.getPosition();
        idle(5000);
        assertEquals(position + 5000, linear.getPosition());
    }

    @Test
    public void destroyReleasesEverythingAndGoesBackToNotStarted() throws IOException {
        VideoPlayer player = playing(VOD, true);
        // While playing, FLAG_KEEP_SCREEN_ON is set on the window, and destroy must clear it.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        player.destroyPlayer();

        // After destroy the test expects state 0, the flag cleared, no player surface left in the
        // layout, audio focus abandoned with the player as listener, and a duration of 0.
        assertEquals(state(player, 0), lastCall("stateChanged"));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertNull(AndroidSurface.of(activity));
        assertSame(player, audio.getLastAbandonedAudioFocusListener());
        assertEquals(0, player.getDuration());
    }

    @Test
    public void destroyedSurfaceIsInvalidExceptWhileResuming() throws IOException {
        VideoPlayer player = playing(VOD, true);
        // The view is kept so it can be destroyed a second time after suspend and resume.
        SurfaceView surface = AndroidSurface.of(activity);
        AndroidSurface.destroyed(surface);
        // Losing the surface while playing makes it unavailable, and videoValidityChanged(id) is
        // the last call recorded.
        assertFalse(player.isSurfaceAvailable());
        assertEquals("videoValidityChanged(" + player.getID() + ")", NativeApp.calls.get(NativeApp.calls.size() - 1));

        player.suspend(true);
        player.resume(true);
        // After suspend and resume, destroying the same old view must add no call at all, so the
        // count is taken first.
        int calls = NativeApp.calls.size();
        AndroidSurface.destroyed(surface);
        assertEquals(calls, NativeApp.calls.size());
    }

    @Test
    public void asksForAudioFocusAndGivesItUpOnlyOnPermanentLoss() throws IOException {
        VideoPlayer player = playing(VOD, true);
        // Starting the player asked for audio focus with the player itself as the listener.
        assertSame(player, audio.getLastAudioFocusRequest().listener);

        // A transient loss keeps the focus; only AUDIOFOCUS_LOSS makes the player abandon it.
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertNull(audio.getLastAbandonedAudioFocusListener());
        player.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertSame(player, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void reportsInitialisationAndPlaybackFailures() throws IOException {
        // An empty URL fails during init with code 1000 and the message "No url to play".
        assertEquals("error(" + start("").getID() + ", 1000, No url to play)", lastCall("error"));

        // Playback errors use code 2000 and give the event's value in hex. With the listener
        // enum's numbering (ordinal + 1), a connection failure is 8 and a parse error is c (12).
        String code = Integer.toHexString(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_FAIL.getValue());
        // A file URL that does not exist cannot be read, and this reports as a connection failure.
        VideoPlayer unreadable = start(new File(folder.getRoot(), "missing.m3u8").toURI().toString());
        assertEquals("error(" + unreadable.getID() + ", 2000, Playback error\nError code is " + code + ")", lastCall("error"));

        code = Integer.toHexString(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR.getValue());
        // A file that does not start with #EXTM3U gives a parse error.
        VideoPlayer notPlaylist = start(playlist("<html></html>"));
        assertEquals("error(" + notPlaylist.getID() + ", 2000, Playback error\nError code is " + code + ")", lastCall("error"));

        // Points the app's data folder at a folder that does not exist. init then fails with code
        // 1000 and "Intertrust runtime error -100", the code Runtime.initialize throws for a
        // missing storage folder.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.dataDir = new File(folder.getRoot(), "gone").getPath();
        VideoPlayer noDrm = start(playlist(VOD));
        assertEquals("error(" + noDrm.getID() + ", 1000, Intertrust runtime error -100)", lastCall("error"));
    }

    @Test
    public void passesBufferingAndBitrateEventsOn() throws IOException {
        VideoPlayer player = playing(VOD, true);
        int id = player.getID();
        // onVOEvent is called directly. Buffer start and stop become videoStartBuffer(id) and
        // videoStopBuffer(id).
        player.onVOEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_START_BUFFER, 0, 0, null);
        assertEquals("videoStartBuffer(" + id + ")", lastCall("video"));
        player.onVOEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_VIDEO_STOP_BUFFER, 0, 0, null);
        assertEquals("videoStopBuffer(" + id + ")", lastCall("video"));
        // For the adaptive streaming event, param1 selects the bitrate-change sub-event and param2
        // is the new bitrate, passed on as videoBitRateChange(id, 2000000).
        player.onVOEvent(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO,
                VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE.getValue(),
                2000000, null);
        assertEquals("videoBitRateChange(" + id + ", 2000000)", lastCall("video"));
    }

    /** A player on the playlist, started as the native app starts it, once its open has finished. */
    private VideoPlayer playing(String content, boolean isVod) throws IOException {
        VideoPlayer player = start(playlist(content), isVod);
        // State 1 must already be reported, so the open has to have finished and playback started
        // by the end of start's idle(0).
        assertEquals(state(player, 1), lastCall("stateChanged"));
        return player;
    }

    private VideoPlayer start(String url) {
        return start(url, true);
    }

    private VideoPlayer start(String url, boolean isVod) {
        VideoPlayer player = new VideoPlayer();
        player.init(activity, url);
        // Robolectric does not create the surface, so its created callbacks are fired by hand,
        // after init and before resume.
        AndroidSurface.created(AndroidSurface.of(activity));
        player.resume(isVod);
        // idle(0) runs what is already posted to the main looper, such as the result of opening,
        // without moving the clock.
        idle(0);
        return player;
    }

    private void suspendAndResume(VideoPlayer player, boolean isVod) {
        // Looked up before suspend so the destroyed callbacks reach the view that was shown. After
        // resume, the layout is searched again.
        SurfaceView surface = AndroidSurface.of(activity);
        player.suspend(isVod);
        AndroidSurface.destroyed(surface);
        // Suspend must report state 4 and leave the surface unavailable. Resume, followed by a
        // fresh created callback, makes the surface available again.
        assertEquals(state(player, 4), lastCall("stateChanged"));
        assertFalse(player.isSurfaceAvailable());
        player.resume(isVod);
        AndroidSurface.created(AndroidSurface.of(activity));
        assertTrue(player.isSurfaceAvailable());
    }

    private String playlist(String content) throws IOException {
        // Each call makes a new file in the temporary folder, so one test's playlists don't
        // overwrite each other. The file's URI is the URL the player is given.
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file.toURI().toString();
    }

    private static String state(VideoPlayer player, int state) {
        return "stateChanged(" + player.getID() + ", " + state + ")";
    }

    private static String lastCall(String prefix) {
        // Scans from the newest call backwards and returns the first one starting with prefix. It
        // returns null when none does, which makes the caller's equality assert fail.
        for (int i = NativeApp.calls.size() - 1; i >= 0; i--) {
            if (NativeApp.calls.get(i).startsWith(prefix)) {
                return NativeApp.calls.get(i);
            }
        }
        return null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
