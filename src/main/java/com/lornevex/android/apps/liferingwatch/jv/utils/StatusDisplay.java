package com.lornevex.android.apps.liferingwatch.jv.utils;

/**
 * What the status panel shows: 0 (the start) follows the selected track's readout, -1 once no
 * track is selected.
 */
public class StatusDisplay {
    public static int selectionState;
}
