/*
 * Shared constants; LOG_TAG tags the log lines written by DisplayMetricsInterface.
 */
package org.melnorix.displaymetricsinterface;

public class Consts {
    public static final int PAIRING_CODE_LENGTH = 8;
    public static final String LOG_TAG = "TTCAP";
}
