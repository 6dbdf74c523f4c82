package com.solretra.tv.tv2go;

/** Auto-generated: DO NOT EDIT */

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
