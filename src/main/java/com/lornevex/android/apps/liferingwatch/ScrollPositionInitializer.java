/*
 * Zero-argument function that returns a new ScrollState at position 0 on each call.
 * ScrollStateViewModel passes its INSTANCE to SavedStateKt.rememberSavedValue.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.ScrollState;

final class ScrollPositionInitializer extends Lambda<ScrollState> implements Function0<ScrollState> {
	public static final ScrollPositionInitializer INSTANCE = new ScrollPositionInitializer();
	
	ScrollPositionInitializer(){
		super(0);
	}
	
	@Override
	public final ScrollState invoke(){
		return new ScrollState(0);
	}
}
