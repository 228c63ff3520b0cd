/*
 * Holds one shared composable wrapper for each of the ClickMe, Icon and Indicator bodies, built
 * once when the class loads so that callers reuse the same instances on every composition. Each
 * wrapper's key equals the key its body passes to traceEventStart, and none of the three is
 * tracked (false).
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import n0.Composer;
import u0.ComposableLambdaKt;
import kotlin.Unit;

public final class CommandComponentsSingletons {
    public static final CommandComponentsSingletons INSTANCE = new CommandComponentsSingletons();
    
    /**
     * There is no getter for this wrapper, so callers reach it only through this public static
     * field; the other two also have getters.
     */
    public static Function3<b0.f_2, Composer, Integer, Unit> clickMeButtonLambda = (Function3<b0.f_2, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(443139211, false, ClickMeButtonLambda.INSTANCE);
    public static Function2<Composer, Integer, Unit> iconLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(211133346, false, IconLambda.INSTANCE);
    public static Function2<Composer, Integer, Unit> indicatorLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1557120511, false, IndicatorLambda.INSTANCE);
    
    public final Function2<Composer, Integer, Unit> getIconLambda() {
        return iconLambda;
    }
    
    public final Function2<Composer, Integer, Unit> getIndicatorLambda() {
        return indicatorLambda;
    }
}
