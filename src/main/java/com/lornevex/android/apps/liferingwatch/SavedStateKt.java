package com.lornevex.android.apps.liferingwatch;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class SavedStateKt {
    // Restores the value stored under the key, or creates it, and registers it to be saved again.
    public static final <T> T rememberSavedValue(androidx.lifecycle.j0_2 handle, String key, v0.i_2<T, ? extends Object> saver,
            kotlin.jvm.functions.Function0<? extends T> init) {
        Intrinsics.checkNotNullParameter(handle, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(saver, "saver");
        Intrinsics.checkNotNullParameter(init, "init");
        Bundle bundle = (Bundle) handle.d(key);
        Object saved;
        T value;
        if (bundle == null || (saved = bundle.get("value")) == null || (value = (T) ((v0.i_2) saver).a(saved)) == null) {
            value = init.invoke();
        }
        // The provider saves this first value object, so later changes inside it are saved but a
        // replaced object is not.
        final T initialValue = value;
        handle.h(key, new w3.b_2.c_2() {
            @Override
            public final Bundle a() {
                Pair[] pairs = new Pair[1];
                pairs[0] = kotlin.TuplesKt.to("value", saver.b(AlwaysSaveFilter.INSTANCE, initialValue));
                return androidx.core.os.d_2.a(pairs);
            }
        });
        return value;
    }
}
