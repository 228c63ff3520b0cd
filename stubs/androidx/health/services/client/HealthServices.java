// Stand-in for androidx.health.services.client.HealthServices (androidx.health:health-services-client is not served).
package androidx.health.services.client;

import android.content.Context;

public final class HealthServices {
    private HealthServices() {
    }

    public static HealthServicesClient getClient(Context context) {
        return new HealthServicesClient(context);
    }
}
