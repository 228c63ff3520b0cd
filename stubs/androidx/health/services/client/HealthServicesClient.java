// Stand-in for androidx.health.services.client.HealthServicesClient, with the watch's passive monitoring feed that Robolectric has not.
package androidx.health.services.client;

import android.content.Context;
import android.content.Intent;

/**
 * Plays the watch's Health Services for passive monitoring: a reading pushed here goes to the
 * app as the broadcast its manifest receiver listens for ({@link #ACTION_PASSIVE_DATA}).
 */
public class HealthServicesClient {

    /** The action Health Services delivers passive data with (the app's manifest receiver). */
    public static final String ACTION_PASSIVE_DATA = "hs.passivemonitoring.DATA";
    /** The reading in a passive data broadcast, a double. */
    public static final String EXTRA_VALUE = "hs.passivemonitoring.VALUE";
    /** When it was taken, epoch ms. */
    public static final String EXTRA_TIME = "hs.passivemonitoring.TIME";

    private final Context context;

    HealthServicesClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Delivers one passive reading to the app, as the watch does. */
    public void pushPassiveData(double value) {
        Intent intent = new Intent(ACTION_PASSIVE_DATA);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_VALUE, value);
        intent.putExtra(EXTRA_TIME, System.currentTimeMillis());
        context.sendBroadcast(intent);
    }
}
