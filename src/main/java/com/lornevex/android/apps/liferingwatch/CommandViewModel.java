package com.lornevex.android.apps.liferingwatch;

import androidx.lifecycle.q0_2;

import g4.g1_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the list scroll position across process death through the saved state handle.
 */
public final class CommandViewModel extends q0_2 {
    private final g1_2 scrollState;

    public CommandViewModel(androidx.lifecycle.j0_2 savedStateHandle) {
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        // Under the "scrollState" key; a new state at the top is used when nothing was saved.
        this.scrollState = SavedStateKt.rememberSavedValue(savedStateHandle,
                "scrollState",
                g1_2.u.a(),
                ScrollStateInitializer.INSTANCE);
    }

    public final g1_2 getScrollState() {
        return this.scrollState;
    }
}
