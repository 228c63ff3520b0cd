/*
 * Tracks an active flag, which reset clears during construction. update records the mode of the
 * last message passed to it and does not use its state argument.
 */
package app.model;

import app.message.AirAmplifierMessage;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class StateHolder {
    private static final String LOG_TAG = AppConstants.appName;
    private static final String SIMPLE_NAME = StateHolder.class.getSimpleName();

    private int counter = 0;
    private boolean active;
    private int lastTime;

    StateHolder() {
        reset();
    }

    public void reset() {
        setActive(false);
    }

    public void update(AirAmplifierMessage message, MessageState state) { lastTime = message.getMode(); }

    public void  setActive(boolean newActive){
        active = newActive;
    }

}
