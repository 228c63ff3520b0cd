/*
 * Restores a value from a SavedStateHandle and registers a provider that writes it back. The entry
 * under key is read as a Bundle, and its "value" field goes to the saver's restore. The same key
 * is then used for setSavedStateProvider, so each save produces a Bundle in the shape the next
 * read expects.
 */
package com.lornevex.android.apps.liferingwatch;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class SavedStateKt {
    // Restores the value stored under the key, or creates it, and registers it to be saved again.
    public static final <T> T rememberSavedValue(androidx.lifecycle.SavedStateHandle handle, String key, androidx.compose.runtime.saveable.Saver<T, ? extends Object> saver,
            kotlin.jvm.functions.Function0<? extends T> init) {
        Intrinsics.checkNotNullParameter(handle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(saver, "saver");
        Intrinsics.checkNotNullParameter(init, "init");
        // An entry under key that is not a Bundle makes this cast throw.
        Bundle bundle = (Bundle) handle.get(key);
        Object saved;
        T value;
        if (bundle == null || (saved = bundle.get("value")) == null || (value = (T) ((androidx.compose.runtime.saveable.Saver) saver).restore(saved)) == null) {
            value = init.invoke();
        }
        final T initialValue = value;
        handle.setSavedStateProvider(key, new androidx.savedstate.SavedStateRegistry.SavedStateProvider() {
            @Override
            public final Bundle saveState() {
                Pair[] pairs = new Pair[1];
                // Each time the provider runs, it saves initialValue, which is the same object
                // this method returns.
                pairs[0] = kotlin.TuplesKt.to("value", saver.save(AlwaysSaveFilter.INSTANCE, initialValue));
                return androidx.core.os.BundleKt.bundleOf(pairs);
            }
        });
        return value;
    }
}
