package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

import f3.DataStore;
import h3.PreferenceDataStoreDelegateKt;
import i3.Preferences;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class PassiveDataStoreKt {
    /**
     * The property reference must name the delegated dataStore getter so the delegate can resolve
     * it.
     */
    static final KProperty<Object>[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(PassiveDataStoreKt.class, "dataStore",
            "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1))};
    
    // Preferences DataStore file "passive_data_prefs", delegated on Context
    private static final ReadOnlyProperty dataStore$delegate = PreferenceDataStoreDelegateKt.preferencesDataStore("passive_data_prefs", null, null, null, 14, null);
    
    /**
     * Every Context resolves to the same DataStore, so the file is never opened by two instances
     * at once.
     */
    public static final DataStore<Preferences> getDataStore(Context $this$dataStore) {
        Intrinsics.checkNotNullParameter($this$dataStore, "<this>");
        return (DataStore) dataStore$delegate.getValue($this$dataStore, $$delegatedProperties[0]);
    }
}
