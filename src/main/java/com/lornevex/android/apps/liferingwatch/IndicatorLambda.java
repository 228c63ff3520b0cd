/*
 * Composable body that draws a bare TimeText using Modifier.Companion, with every other argument
 * defaulted. Its single instance is wrapped in CommandComponentsSingletons.indicatorLambda under
 * key 1557120511.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.TimeTextKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import n0.Composer;
import n0.ComposerKt;
import y0.Modifier;
import kotlin.Unit;

final class IndicatorLambda extends Lambda implements Function2 {
	public static final IndicatorLambda INSTANCE = new IndicatorLambda();
	
	IndicatorLambda(){
		super(2);
	}
	
	@Override
	public Object invoke(Object object, Object object1){
		Content((Composer) object, ((Number) object1).intValue());
		return Unit.INSTANCE;
	}
	
	public final void Content(Composer composer, int changed) {
		// Skipped only when changed & 11 equals 2 and the composer can skip; for example, changed
		// = 3 forces a draw.
		if((changed & 11) != 2 || !composer.getSkipping()){
			if (ComposerKt.isTraceInProgress()){
				ComposerKt.traceEventStart(1557120511, changed, -1, "com.lornevex.android.apps.liferingwatch.ComposableSingletons$CommandComponentsKt.lambda-3.<anonymous> (CommandComponents.kt:205)");
			}
			// Mask 1022 sets bits 1-9, so all arguments after the modifier take defaults, and 6
			// marks that modifier as static.
			TimeTextKt.TimeText(Modifier.Companion, null, null, null, null, null, null, null, null, null, composer, 6, 1022);
			if (ComposerKt.isTraceInProgress()){
				ComposerKt.traceEventEnd();
			}
			return;
		}
		composer.skipToGroupEnd();
	}
}
