/*
 * Composable body with no receiver that, unless skipped, calls g4.g2_2.a once with g4.h2_2.a.a()
 * between trace markers. CommandComponentsSingletons wraps its single instance under key
 * 211133346.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import n0.Composer;
import n0.ComposerKt;
import kotlin.Unit;

final class IconLambda extends Lambda implements Function2 {
	public static final IconLambda INSTANCE = new IconLambda();
	
	IconLambda(){
		super(2);
	}
	
	@Override
	public Object invoke(Object object, Object object1){
		Content((Composer) object, ((Number) object1).intValue());
		return Unit.INSTANCE;
	}
	
	public final void Content(Composer composer, int changed) {
		// Skipped when changed & 11 equals 2 and the composer can skip; a force bit or a changed
		// argument runs the body.
		if((changed & 11) != 2 || !composer.getSkipping()){
			if (ComposerKt.isTraceInProgress()){
				ComposerKt.traceEventStart(211133346, changed, -1, "com.lornevex.android.apps.liferingwatch.ComposableSingletons$CommandComponentsKt.lambda-2.<anonymous> (CommandComponents.kt:208)");
			}
			g4.g2_2.a(g4.h2_2.a.a(), null, composer, 0, 2);
			if (ComposerKt.isTraceInProgress()){
				ComposerKt.traceEventEnd();
			}
			return;
		}
		composer.skipToGroupEnd();
	}
}
