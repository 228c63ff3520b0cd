package com.lornevex.android.apps.liferingwatch.jv.utils;

/**
 * Debug switches: when set, the status panel shows the status log or the timer status.
 */
public class DebugFlags {
    public static boolean showStatusLog = false;
    public static boolean showTimerStatus = false;
}
