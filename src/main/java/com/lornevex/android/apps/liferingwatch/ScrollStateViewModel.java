/*
 * View model that obtains one ScrollState at construction from SavedStateKt.rememberSavedValue. It
 * passes the handle, the key "scrollState", ScrollState's saver and ScrollPositionInitializer, and
 * getScrollState returns that same object on every call.
 */
package com.lornevex.android.apps.liferingwatch;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.ScrollState;

public final class ScrollStateViewModel extends ViewModel {
	private final ScrollState scrollState;
	
	public ScrollStateViewModel(SavedStateHandle savedStateHandle){
		Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
		// Scroll state kept in the SavedStateHandle under "scrollState"
		this.scrollState = SavedStateKt.rememberSavedValue(savedStateHandle, "scrollState", ScrollState.Companion.getSaver(), ScrollPositionInitializer.INSTANCE);
	}
	
	public final ScrollState getScrollState(){
		return scrollState;
	}
}
