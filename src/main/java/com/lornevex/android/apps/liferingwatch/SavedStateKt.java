package com.lornevex.android.apps.liferingwatch;

import android.os.Bundle;

import l9.n_2;

import y8.o_2;

public final class SavedStateKt {
    // Restores the value stored under the key, or creates it, and registers it to be saved again.
    public static final <T> T rememberSavedValue(androidx.lifecycle.j0_2 handle, String key, v0.i_2<T, ? extends Object> saver,
            k9.a_2<? extends T> init) {
        n_2.g(handle, "<this>");
        n_2.g(key, "key");
        n_2.g(saver, "saver");
        n_2.g(init, "init");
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
                o_2[] pairs = new o_2[1];
                pairs[0] = y8.t_2.a("value", saver.b(AlwaysSaveFilter.INSTANCE, initialValue));
                return androidx.core.os.d_2.a(pairs);
            }
        });
        return value;
    }
}
