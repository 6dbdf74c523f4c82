// Stand-in for the VisualOn OSMP player's event listener (a player engine, not rebuilt): only the
// events that the app names; their numbers are this stand-in's own.
package com.visualon.OSMPPlayer;

import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;

public interface VOCommonPlayerListener {

    enum VO_OSMP_CB_EVENT_ID {
        VO_OSMP_CB_ERROR,
        VO_OSMP_CB_PLAY_COMPLETE,
        VO_OSMP_CB_VIDEO_START_BUFFER,
        VO_OSMP_CB_VIDEO_STOP_BUFFER,
        VO_OSMP_CB_VIDEO_SIZE_CHANGED,
        VO_OSMP_CB_LICENSE_FAIL,
        VO_OSMP_SRC_CB_OPEN_FINISHED,
        VO_OSMP_SRC_CB_CONNECTION_FAIL,
        VO_OSMP_SRC_CB_CONNECTION_REJECTED,
        VO_OSMP_SRC_CB_DOWNLOAD_FAIL,
        VO_OSMP_SRC_CB_IO_HTTP_DOWNLOAD_FAIL,
        VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR,
        VO_OSMP_SRC_CB_DRM_FAIL,
        VO_OSMP_SRC_CB_DRM_NOT_SECURE,
        VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL,
        VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO;

        public int getValue() {
            return ordinal() + 1;
        }
    }

    enum VO_OSMP_CB_SYNC_EVENT_ID {
    }

    enum VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT {
        VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE;

        public int getValue() {
            return ordinal() + 1;
        }

        public static VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT valueOf(int value) {
            for (VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT event : values()) {
                if (event.getValue() == value) {
                    return event;
                }
            }
            return null;
        }
    }

    VO_OSMP_RETURN_CODE onVOEvent(VO_OSMP_CB_EVENT_ID nID, int nParam1, int nParam2, Object obj);

    VO_OSMP_RETURN_CODE onVOSyncEvent(VO_OSMP_CB_SYNC_EVENT_ID syncEventId, int param1, int param2, Object obj);
}
