// Stand-in for the native Qt app's side of JNI (a host program, not rebuilt): Robolectric shadows
// of the native methods of VideoPlayer and RouterCallback, registered in robolectric.properties.
// Each call is recorded, with its arguments, and printed as a line; tests clear the record.
package org.melnorix;

import java.util.ArrayList;
import java.util.List;

import org.melnorix.outputcontrol.RouterCallback;
import org.melnorix.video.VideoPlayer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeApp {
    public static final List<String> calls = new ArrayList<>();

    static void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String call = line.append(')').toString();
        calls.add(call);
        System.out.println("native: " + call);
    }

    @Implements(VideoPlayer.class)
    public static class ShadowVideoPlayer {
        @Implementation
        protected void videoBitRateChange(int id, int bitRate) {
            record("videoBitRateChange", id, bitRate);
        }

        @Implementation
        protected void videoStopBuffer(int id) {
            record("videoStopBuffer", id);
        }

        @Implementation
        protected void videoStartBuffer(int id) {
            record("videoStartBuffer", id);
        }

        @Implementation
        protected void videoValidityChanged(int id) {
            record("videoValidityChanged", id);
        }

        @Implementation
        protected void error(int id, int errorCode, String errorMessage) {
            record("error", id, errorCode, errorMessage);
        }

        @Implementation
        protected void stateChanged(int id, int newState) {
            record("stateChanged", id, newState);
        }
    }

    @Implements(RouterCallback.class)
    public static class ShadowRouterCallback {
        @Implementation
        protected void OnOutputStatusChanged(boolean isConnected) {
            record("OnOutputStatusChanged", isConnected);
        }
    }
}
