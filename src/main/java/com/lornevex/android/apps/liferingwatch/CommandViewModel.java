/*
 * Keeps a scroll state for the command list in a SavedStateHandle. The state is restored from the
 * "scrollState" entry when that entry is present and decodable. Otherwise it is a new
 * ScalingLazyListState(0, 0) from ScrollStateInitializer.
 */
package com.lornevex.android.apps.liferingwatch;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import androidx.wear.compose.material.ScalingLazyListState;

import kotlin.jvm.internal.Intrinsics;

public final class CommandViewModel extends ViewModel {
    private final ScalingLazyListState scrollState;

    public CommandViewModel(SavedStateHandle savedStateHandle) {
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        this.scrollState = SavedStateKt.rememberSavedValue(savedStateHandle,
                "scrollState",
                ScalingLazyListState.Companion.getSaver(),
                ScrollStateInitializer.INSTANCE);
    }

    public final ScalingLazyListState getScrollState() {
        return this.scrollState;
    }
}
