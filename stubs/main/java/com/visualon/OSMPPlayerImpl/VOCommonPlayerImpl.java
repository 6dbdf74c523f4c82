// Stand-in for the VisualOn OSMP player engine (a player engine, not rebuilt). It decodes nothing:
// open() reads the source as an HLS playlist for its duration, the position moves with the clock
// while started, and events are reported on the main looper. Licence calls keep what they are
// given; no decoder licence is checked.
package com.visualon.OSMPPlayerImpl;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.visualon.OSMPPlayer.VOCommonPlayer;
import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOCommonPlayerListener.VO_OSMP_CB_EVENT_ID;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPOpenParam;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class VOCommonPlayerImpl implements VOCommonPlayer {
    private static final VO_OSMP_RETURN_CODE OK = VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEndReached = new Runnable() {
        public void run() {
            mPosition = mDuration;
            mStarted = false;
            report(VO_OSMP_CB_EVENT_ID.VO_OSMP_CB_PLAY_COMPLETE, 0);
        }
    };

    private VOCommonPlayerListener mListener;
    private byte[] mLicenseContent;
    private String mLicenseFilePath;

    private boolean mOpened;
    private boolean mLive;
    private boolean mStarted;
    private boolean mSuspended;
    private long mDuration;
    // position when the clock last stopped, and the uptime at which it last started
    private long mPosition;
    private long mClockStart;

    public VO_OSMP_RETURN_CODE init(VO_OSMP_PLAYER_ENGINE engine, VOOSMPInitParam param) {
        return OK;
    }

    public VO_OSMP_RETURN_CODE setView(SurfaceView view) {
        return OK;
    }

    public VO_OSMP_RETURN_CODE setViewSize(int width, int height) {
        return OK;
    }

    public VO_OSMP_RETURN_CODE setOnEventListener(VOCommonPlayerListener listener) {
        mListener = listener;
        return OK;
    }

    public VO_OSMP_RETURN_CODE setLicenseContent(byte[] content) {
        mLicenseContent = content;
        return OK;
    }

    public VO_OSMP_RETURN_CODE setLicenseFilePath(String path) {
        mLicenseFilePath = path;
        return OK;
    }

    public VO_OSMP_RETURN_CODE setDRMAdapter(String library, boolean isFileName) {
        return OK;
    }

    public VO_OSMP_RETURN_CODE open(String url, VO_OSMP_SRC_FLAG flag, VO_OSMP_SRC_FORMAT format, VOOSMPOpenParam param) {
        close();
        double seconds = 0;
        boolean ended = false;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
            String line = in.readLine();
            if (line == null || !line.trim().startsWith("#EXTM3U")) {
                report(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR, 0);
                return OK;
            }
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    int comma = line.indexOf(',');
                    seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma));
                } else if (line.equals("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
        } catch (IOException e) {
            report(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_CONNECTION_FAIL, 0);
            return OK;
        } catch (NumberFormatException e) {
            report(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR, 0);
            return OK;
        }
        mOpened = true;
        mLive = !ended;
        mDuration = mLive ? 0 : Math.round(seconds * 1000);
        report(VO_OSMP_CB_EVENT_ID.VO_OSMP_SRC_CB_OPEN_FINISHED, OK.getValue());
        return OK;
    }

    public VO_OSMP_RETURN_CODE start() {
        stopClock();
        mStarted = true;
        startClock();
        return OK;
    }

    public VO_OSMP_RETURN_CODE pause() {
        stopClock();
        mStarted = false;
        return OK;
    }

    public VO_OSMP_RETURN_CODE stop() {
        pause();
        mPosition = 0;
        return OK;
    }

    public VO_OSMP_RETURN_CODE close() {
        stop();
        mOpened = false;
        mDuration = 0;
        return OK;
    }

    public VO_OSMP_RETURN_CODE destroy() {
        close();
        mListener = null;
        return OK;
    }

    public VO_OSMP_RETURN_CODE suspend(boolean keepAudio) {
        stopClock();
        mSuspended = true;
        return OK;
    }

    public VO_OSMP_RETURN_CODE resume(SurfaceView view) {
        stopClock();
        mSuspended = false;
        startClock();
        return OK;
    }

    public VO_OSMP_RETURN_CODE setSurfaceChangeFinished() {
        return OK;
    }

    public long setPosition(long position) {
        stopClock();
        mPosition = Math.max(0, mLive ? position : Math.min(position, mDuration));
        startClock();
        return mPosition;
    }

    public long getPosition() {
        if (!isRunning()) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mClockStart;
        return mLive ? position : Math.min(position, mDuration);
    }

    public long getDuration() {
        return mDuration;
    }

    private boolean isRunning() {
        return mOpened && mStarted && !mSuspended;
    }

    private void stopClock() {
        mPosition = getPosition();
        mHandler.removeCallbacks(mEndReached);
    }

    private void startClock() {
        mClockStart = SystemClock.uptimeMillis();
        if (isRunning() && !mLive) {
            mHandler.postDelayed(mEndReached, mDuration - mPosition);
        }
    }

    private void report(final VO_OSMP_CB_EVENT_ID id, final int param) {
        mHandler.post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onVOEvent(id, param, 0, null);
                }
            }
        });
    }
}
