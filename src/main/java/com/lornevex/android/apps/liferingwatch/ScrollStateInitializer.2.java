package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import y.ScrollState;

/**
 * Factory used only when no saved scroll state exists, so a new screen starts scrolled to the top.
 */
final class ScrollStateInitializer extends Lambda<ScrollState> implements Function0<ScrollState> {
	public static final ScrollStateInitializer INSTANCE = new ScrollStateInitializer();
	
	ScrollStateInitializer(){
		super(0);
	}
	
	@Override
	public final ScrollState invoke(){
		return new ScrollState(0);
	}
}
