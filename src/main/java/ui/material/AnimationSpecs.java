/*
 * Defines three shared tween specs for Dp values and a helper that moves an Animatable to a target
 * offset. The helper animates with an elevation spec chosen from the given interactions, or snaps
 * to the target when no spec applies. It follows the continuation-passing convention, so a Kotlin
 * coroutine caller must supply the Continuation.
 */
package ui.material;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.material.ElevationDefaults;
import androidx.compose.ui.unit.Dp;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
public final class AnimationSpecs {
    private static final TweenSpec<Dp> fastSpec;
    private static final TweenSpec<Dp> slowSpec;
    private static final TweenSpec<Dp> standardSpec;

    static {
        int delay = 0;
        int mask = 2;
        kotlin.jvm.internal.DefaultConstructorMarker marker = null;
        // Fast spec lasts 120 ms with fast-out-slow-in easing. The mask 2 marks the delay argument
        // as omitted, so the constructor's default delay applies.
        fastSpec = new TweenSpec<>(120, delay, EasingKt.getFastOutSlowInEasing(), mask, marker);
        int slowDuration = 150;
        float x1 = 0.4f;
        float y1 = 0.0f;
        float x2 = 0.6f;
        float y2 = 1.0f;
        kotlin.jvm.internal.DefaultConstructorMarker curveMarker = null;
        // Slow spec lasts 150 ms on a cubic curve with control points (0.4, 0) and (0.6, 1).
        slowSpec = new TweenSpec<>(slowDuration, delay, new CubicBezierEasing(x1, y1, x2, y2), mask, curveMarker);
        // Uses the slow spec's curve with the fast spec's 120 ms duration. It gets its own
        // CubicBezierEasing instance rather than sharing the slow spec's.
        standardSpec = new TweenSpec<>(120, delay, new CubicBezierEasing(x1, y1, x2, y2), mask, curveMarker);
    }

    public static final TweenSpec getFastSpec() {
        return fastSpec;
    }

    public static final TweenSpec getSlowSpec() {
        return slowSpec;
    }

    public static final TweenSpec getStandardSpec() {
        return standardSpec;
    }

    /**
     * Picks a spec from anchor, or from fallbackAnchor when anchor is null. If both are null there
     * is no spec. A result equal to COROUTINE_SUSPENDED is passed back unchanged; any other result becomes
     * kotlin.Unit.INSTANCE.
     */
    public static final Object animateToOffset(Animatable<Dp, ?> animation, float offset, Interaction fallbackAnchor, Interaction anchor, Continuation<? super kotlin.Unit> continuation) {
        AnimationSpec<Dp> spec;
        Object suspended;
        // anchor takes precedence: its incoming spec is used even when fallbackAnchor is also set.
        // The outgoing spec for fallbackAnchor is consulted only when anchor is null.
        if (anchor != null) {
            spec = ElevationDefaults.INSTANCE.incomingAnimationSpecForInteraction(anchor);
        } else {
            spec = fallbackAnchor != null ? ElevationDefaults.INSTANCE.outgoingAnimationSpecForInteraction(fallbackAnchor) : null;
        }
        if (spec != null) {
            Object result = Animatable.animateTo$default(animation, Dp.f(offset), spec, null, null, continuation, 12, null);
            suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // An identity check against the suspension sentinel. A suspended call hands the
            // sentinel back so the coroutine resumes later; a completed call discards the
            // animation result.
            return result == suspended ? result : kotlin.Unit.INSTANCE;
        }
        // Without an animation spec the target is applied directly.
        Object result = animation.snapTo(Dp.f(offset), continuation);
        suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result == suspended ? result : kotlin.Unit.INSTANCE;
    }
}
