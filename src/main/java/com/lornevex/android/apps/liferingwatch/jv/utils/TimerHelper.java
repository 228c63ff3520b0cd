package com.lornevex.android.apps.liferingwatch.jv.utils;

/**
 * Counts the navbar timer ticks, for the timer status readout.
 */
public class TimerHelper {

    private int tickCount;
    private long lastTick;

    public void refresh() {
        tickCount++;
        lastTick = System.currentTimeMillis();
    }

    public String getStatusText() {
        return String.format("timer ticks %d, last %tT", tickCount, lastTick);
    }
}
