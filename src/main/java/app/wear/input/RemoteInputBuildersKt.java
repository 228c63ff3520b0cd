/*
 * Lets a caller set wearable-specific input extras on a RemoteInput.Builder inside a block, then
 * returns the builder with those extras added.
 */
package app.wear.input;

import android.app.RemoteInput;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteInputBuildersKt {
    public static final RemoteInput.Builder buildRemoteInput(RemoteInput.Builder $this$buildRemoteInput, Function1<? super WearableInputExtender, Unit> function1) {
        Intrinsics.checkNotNullParameter($this$buildRemoteInput, "<this>");
        Intrinsics.checkNotNullParameter(function1, "block");
        // The block runs before build, so each setter call it makes is already in the bundle that
        // build adds.
        WearableInputExtender extender = new WearableInputExtender($this$buildRemoteInput);
        function1.invoke(extender);
        return extender.build();
    }
}
