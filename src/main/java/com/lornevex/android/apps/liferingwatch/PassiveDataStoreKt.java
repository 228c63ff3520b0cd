/*
 * Exposes a Preferences DataStore as an extension on Context. It is backed by one delegate held in
 * a static field, so every caller in the process reaches the same "passive_data_prefs" store. The
 * migrations function returns an empty list for any context.
 */
package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class PassiveDataStoreKt {
    /**
     * Property metadata passed to the delegate's getValue. Index 0 is its only entry, and
     * getDataStore relies on it.
     */
    static final KProperty<?>[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(PassiveDataStoreKt.class, "dataStore",
            "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1))};
    
    // Preferences DataStore file "passive_data_prefs", delegated on Context (the delegate's
    // defaults written out: no corruption handler, no migrations, an IO scope)
    private static final ReadOnlyProperty dataStore$delegate = PreferenceDataStoreDelegateKt.preferencesDataStore("passive_data_prefs", null,
            context -> CollectionsKt.emptyList(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob((Job) null))));
    
    public static final DataStore<Preferences> getDataStore(Context $this$dataStore) {
        Intrinsics.checkNotNullParameter($this$dataStore, "<this>");
        // The delegate builds the DataStore on the first call, using the context given, and
        // returns that same instance on later calls.
        return (DataStore) dataStore$delegate.getValue($this$dataStore, $$delegatedProperties[0]);
    }
}
