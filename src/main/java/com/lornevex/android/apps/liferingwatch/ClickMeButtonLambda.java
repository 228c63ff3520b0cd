/*
 * Composable body that draws the fixed text "Click me" for a b0.f_2 receiver. invoke unboxes its
 * three generic arguments and forwards them to Content, and CommandComponentsSingletons wraps
 * INSTANCE under the key 443139211 that Content traces with.
 */
package com.lornevex.android.apps.liferingwatch;

import g4.TextKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import n0.Composer;
import n0.ComposerKt;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

final class ClickMeButtonLambda extends Lambda implements Function3 {
	public static final ClickMeButtonLambda INSTANCE = new ClickMeButtonLambda();
	
	ClickMeButtonLambda(){
		super(3);
	}
	
	@Override
	public Object invoke(Object object, Object object1, Object object2){
		Content((b0.f_2) object, (Composer) object1, ((Number) object2).intValue());
		return Unit.INSTANCE;
	}
	
	public final void Content(b0.f_2 Button, Composer composer, int changed){
		Intrinsics.checkNotNullParameter(Button, "$this$Button");
		// The body is skipped only when changed & 81 equals 16 and the composer allows skipping.
		// For example, changed = 16 skips, while 17 (force bit 0 set) draws.
		if((changed & 81) != 16 || !composer.getSkipping()){
			if (ComposerKt.isTraceInProgress()){
				ComposerKt.traceEventStart(443139211, changed, -1, "com.lornevex.android.apps.liferingwatch.ComposableSingletons$CommandComponentsKt.lambda-1.<anonymous> (CommandComponents.kt:142)");
			}
			// Mask 65534 sets bits 1 to 15, so every argument after the text takes its default,
			// and the flag 6 marks the literal text as static.
			TextKt.Text("Click me", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, null, null, composer, 6, 0, 65534);
			if (ComposerKt.isTraceInProgress()){
				ComposerKt.traceEventEnd();
			}
			return;
		}
		composer.skipToGroupEnd();
	}
}
