// Stand-in for the VisualOn OSMP player's types (a player engine, not rebuilt): only the values
// that the app names; their numbers are this stand-in's own.
package com.visualon.OSMPPlayer;

public class VOOSMPType {

    public enum VO_OSMP_RETURN_CODE {
        VO_OSMP_ERR_NONE;

        public int getValue() {
            return ordinal();
        }
    }

    public enum VO_OSMP_PLAYER_ENGINE {
        VO_OSMP_VOME2_PLAYER
    }

    public enum VO_OSMP_SRC_FLAG {
        VO_OSMP_FLAG_SRC_OPEN_ASYNC
    }

    public enum VO_OSMP_SRC_FORMAT {
        VO_OSMP_SRC_AUTO_DETECT
    }

    /** Bit flags, combined with OR. */
    public enum VO_OSMP_DECODER_TYPE {
        VO_OSMP_DEC_VIDEO_SW,
        VO_OSMP_DEC_AUDIO_SW;

        public int getValue() {
            return 1 << ordinal();
        }
    }
}
