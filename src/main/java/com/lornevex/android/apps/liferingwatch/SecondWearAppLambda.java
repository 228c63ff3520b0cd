/*
 * Navigation destination body that shows ProgressIndicatorsKt.indeterminateProgressIndicator
 * between trace markers. It has no skip check, so each invocation draws it, and WearAppSingletons
 * wraps its instance under key -1938941929.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;

final class SecondWearAppLambda extends Lambda implements Function3 {
	public static final SecondWearAppLambda INSTANCE = new SecondWearAppLambda();
	
	SecondWearAppLambda(){
		super(3);
	}
	
	@Override
	public Object invoke(Object object, Object object1, Object object2){
		Content((androidx.navigation.NavBackStackEntry) object, (Composer) object1, ((Number) object2).intValue());
		return Unit.INSTANCE;
	}
	
	public final void Content(androidx.navigation.NavBackStackEntry it, Composer composer, int changed){
		Intrinsics.checkNotNullParameter(it, "it");
		if(ComposerKt.isTraceInProgress()){
			ComposerKt.traceEventStart(-1938941929, changed, -1, "com.lornevex.android.apps.liferingwatch.ComposableSingletons$WearAppKt.lambda-2.<anonymous> (WearApp.kt:" +
					"393)");
		}
		// Mask 1 lets the first argument, passed as null, take its default.
		app.ui.progressindicator.ProgressIndicatorsKt.indeterminateProgressIndicator(null, composer, 0, 1);
		if(ComposerKt.isTraceInProgress()){
			ComposerKt.traceEventEnd();
		}
	}
}
