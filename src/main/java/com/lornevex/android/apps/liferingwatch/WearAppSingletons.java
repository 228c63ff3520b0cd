/*
 * Holds one composable wrapper for each of the three navigation destination bodies, created once
 * when the class loads. Each wrapper uses the key its body passes to traceEventStart and is not
 * tracked (false), so callers share the same instances across compositions.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;

public final class WearAppSingletons {
    public static final WearAppSingletons INSTANCE = new WearAppSingletons();
    
    public static Function3<androidx.navigation.NavBackStackEntry, Composer, Integer, Unit> scaffoldLambda = (Function3<androidx.navigation.NavBackStackEntry, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.
            composableLambdaInstance(-889569928, false, ScaffoldLambda.INSTANCE);
    public static Function3<androidx.navigation.NavBackStackEntry, Composer, Integer, Unit> secondLambda = (Function3<androidx.navigation.NavBackStackEntry, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.
            composableLambdaInstance(-1938941929, false, SecondWearAppLambda.INSTANCE);
    public static Function3<androidx.navigation.NavBackStackEntry, Composer, Integer, Unit> thirdLambda = (Function3<androidx.navigation.NavBackStackEntry, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.
            composableLambdaInstance(1306653366, false, ThirdWearAppLambda.INSTANCE);
    
    /**
     * The getters return the public static fields as they stand, so reassigning a field changes
     * what later calls receive.
     */
    public final Function3<androidx.navigation.NavBackStackEntry, Composer, Integer, Unit> getScaffoldLambda() {
        return scaffoldLambda;
    }
    
    public final Function3<androidx.navigation.NavBackStackEntry, Composer, Integer, Unit> getSecondLambda() {
        return secondLambda;
    }
    
    public final Function3<androidx.navigation.NavBackStackEntry, Composer, Integer, Unit> getThirdLambda() {
        return thirdLambda;
    }
}
