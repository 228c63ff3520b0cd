package com.lornevex.android.apps.liferingwatch.jv;

/**
 * An on/off state the application keeps for others to read and set (LifeRingApplication.
 * getAlarmState: the alarm; getMonitorState: track monitoring, during which no track goes stale).
 */
public class StateFlag {

    private boolean active = false;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
