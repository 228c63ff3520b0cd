/*
 * Builds the two health objects that the factory classes hand out, both from a Context. One is a
 * HealthServicesClient from HealthServices.getClient. The other is a preferences DataStore from
 * PassiveDataStoreKt.getDataStore.
 */
package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.health.services.client.HealthServices;
import androidx.health.services.client.HealthServicesClient;

import kotlin.jvm.internal.Intrinsics;

public final class HealthServicesModule {
    public final HealthServicesClient provideHealthServicesClient(Context context) {
        // A null context throws here, before the platform call.
        Intrinsics.checkNotNullParameter(context, "context");
        return HealthServices.getClient(context);
    }

    public final DataStore<Preferences> provideHealthDataFlow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return PassiveDataStoreKt.getDataStore(context);
    }
}
