/*
 * Navigation destination body that builds a settings list state from the back stack entry, keeps
 * one FocusRequester per composition position, and shows UserInputScreen with both.
 * WearAppSingletons wraps its instance under key -889569928.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;

final class ScaffoldLambda extends Lambda implements Function3 {
	public static final ScaffoldLambda INSTANCE = new ScaffoldLambda();
	
	ScaffoldLambda(){
		super(3);
	}
	
	@Override
	public Object invoke(Object object, Object object1, Object object2){
		Content((androidx.navigation.NavBackStackEntry) object, (Composer) object1, ((Number) object2).intValue());
		return Unit.INSTANCE;
	}
	
	public final void Content(androidx.navigation.NavBackStackEntry it, Composer composer, int changed){
		Intrinsics.checkNotNullParameter(it, "it");
		// There is no skip check here, so each invocation runs the full body.
		if(ComposerKt.isTraceInProgress()){
			ComposerKt.traceEventStart(-889569928, changed, -1, "com.lornevex.android.apps.liferingwatch.ComposableSingletons$WearAppKt.lambda-1.<anonymous> (WearApp.kt:381)");
		}
		androidx.wear.compose.material.ScalingLazyListState settingsUiState = SettingsStateKt.rememberSettingsUiState(it, composer, 8);
		composer.startReplaceableGroup(-492369756);
		Object value = composer.rememberedValue();
		// The FocusRequester is created only when nothing is remembered yet, so later
		// recompositions pass the same object to the screen.
		if(value == Composer.Companion.getEmpty()){
			value = new androidx.compose.ui.focus.FocusRequester();
			composer.updateRememberedValue(value);
		}
		composer.endReplaceableGroup();
		// $stable << 3 moves the requester's stability flag into the second argument's slot, and
		// mask 4 lets the third argument, passed as null, take its default.
		settings.ui.SettingsScreenKt.UserInputScreen(settingsUiState, (androidx.compose.ui.focus.FocusRequester) value, null, composer, androidx.compose.ui.focus.FocusRequester.$stable << 3, 4);
		if(ComposerKt.isTraceInProgress()){
			ComposerKt.traceEventEnd();
		}
	}
}
