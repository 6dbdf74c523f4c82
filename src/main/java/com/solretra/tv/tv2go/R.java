package com.solretra.tv.tv2go;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

    public static final class array {
        public static final int qt_libs = 2130968578;
        public static final int qt_sources = 2130968576;
        public static final int bundled_in_assets = 2130968580;
        public static final int bundled_libs = 2130968577;
        public static final int bundled_in_lib = 2130968579;
    }

    public static final class attr {
    }

    public static final class bool {
        public static final int is_landscape = 2131099648;
    }

    public static final class drawable {
        public static final int icon = 2130837504;
    }

    public static final class id {
        public static final int svMain = 2131165184;
    }

    public static final class layout {
        public static final int player = 2130903040;
        public static final int splash = 2130903041;
    }

    public static final class string {
        public static final int str_OK = 2131034113;
        public static final int VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_UNSUPPORTED = 2131034128;
        public static final int VO_OSMP_SRC_CB_DOWNLOAD_FAIL = 2131034121;
        public static final int VO_OSMP_CB_ERROR = 2131034119;
        public static final int app_name = 2131034112;
        public static final int VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_UNSUPPORTED = 2131034129;
        public static final int VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_VOLIBLICENSEERROR = 2131034132;
        public static final int VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DRMLICENSEERROR = 2131034131;
        public static final int VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR = 2131034122;
        public static final int VO_OSMP_CB_LICENSE_FAIL = 2131034118;
        public static final int VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_PLAYLIST_PARSEFAIL = 2131034127;
        public static final int str_ErrPlay_FileNotExist = 2131034117;
        public static final int VO_OSMP_SRC_CB_DRM_NOT_SECURE = 2131034124;
        public static final int ministro_needed_msg = 2131034134;
        public static final int VO_OSMP_SRC_CB_CONNECTION_FAIL = 2131034126;
        public static final int fatal_error_msg = 2131034135;
        public static final int VO_OSMP_SRC_CB_CONNECTION_REJECTED = 2131034123;
        public static final int VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL = 2131034125;
        public static final int VO_OSMP_SRC_ADAPTIVE_STREAMING_ERROR_EVENT_STREAMING_DOWNLOADFAIL = 2131034130;
        public static final int str_ErrPlay_Title = 2131034115;
        public static final int str_ErrPlay_Message = 2131034116;
        public static final int ministro_not_found_msg = 2131034133;
        public static final int str_Cancel = 2131034114;
        public static final int VO_OSMP_SRC_CB_DRM_FAIL = 2131034120;
    }

}
