package com.lornevex.android.apps.liferingwatch;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.core.PreferencesKt;
import androidx.health.services.client.HealthServicesClient;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Receives the passive monitoring broadcasts of Health Services (manifest action
 * hs.passivemonitoring.DATA) and keeps the latest reading in the passive data store, which
 * MainViewModel's altitude flow reads.
 */
public class PassiveDataReceiver extends PassiveDataReceiverBase {

    /** The latest passive reading in the "passive_data_prefs" DataStore. */
    public static final Preferences.Key<Double> LATEST_ALTITUDE = PreferencesKeys.doubleKey("latest_altitude");

    @Inject
    public DataStore<Preferences> dataStore;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null || !HealthServicesClient.ACTION_PASSIVE_DATA.equals(intent.getAction())
                || !intent.hasExtra(HealthServicesClient.EXTRA_VALUE)) {
            return;
        }
        final double value = intent.getDoubleExtra(HealthServicesClient.EXTRA_VALUE, 0.0);
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    PreferencesKt.edit(dataStore, (preferences, c) -> {
                        preferences.set(LATEST_ALTITUDE, value);
                        return Unit.INSTANCE;
                    }, continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Log.i("PassiveDataReceiver", "passive reading " + value);
    }
}
