/*
 * Pairs a key with a transition function, which takes a composable content lambda together with a
 * Composer and an int of change flags. Equality, hash and the string form all cover both parts, as
 * in a data class. getValue and getKey both return the key.
 */
package ui.material;

import androidx.compose.runtime.Composer;

final class FadeInFadeOutAnimationItem<T> {
    private final T key;
    private final kotlin.jvm.functions.Function3<kotlin.jvm.functions.Function2<? super Composer, ? super Integer, kotlin.Unit>, Composer, Integer, kotlin.Unit> transition;

    public FadeInFadeOutAnimationItem(T key, kotlin.jvm.functions.Function3<? super kotlin.jvm.functions.Function2<? super Composer, ? super Integer, kotlin.Unit>, ? super Composer, ? super Integer, kotlin.Unit> transition) {
        // Only transition is null-checked. The key may be null, and equals and hashCode handle a
        // null key.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transition, "transition");
        this.key = key;
        // Casts to the raw Function3 type and then to the field's exact type, which narrows the
        // wildcard parameter. The generic part of the cast is unchecked at runtime.
        this.transition = (kotlin.jvm.functions.Function3<kotlin.jvm.functions.Function2<? super Composer, ? super Integer, kotlin.Unit>, Composer, Integer, kotlin.Unit>) (kotlin.jvm.functions.Function3) transition;
    }

    public final T getKey() {
        return this.key;
    }

    public final kotlin.jvm.functions.Function3<kotlin.jvm.functions.Function2<? super Composer, ? super Integer, kotlin.Unit>, Composer, Integer, kotlin.Unit> getTransition() {
        return this.transition;
    }

    public final T getValue() {
        return this.key;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FadeInFadeOutAnimationItem)) {
            return false;
        }
        FadeInFadeOutAnimationItem that = (FadeInFadeOutAnimationItem) other;
        // areEqual treats two null keys as equal and otherwise uses the key's own equals.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.key, that.key)) {
            return false;
        }
        // Compared with the transition's own equals, so equal keys alone do not make two items
        // equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.transition, that.transition)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        T key = this.key;
        int result = 0;
        if (key != null) {
            result = key.hashCode();
        }
        // A null key contributes 0. For a key hash of 3 and a transition hash of 7, the result is
        // 3 * 31 + 7 = 100.
        return ((result * 31) + this.transition.hashCode());
    }

    @Override
    public String toString() {
        return "FadeInFadeOutAnimationItem(key=" + this.key + ", transition=" + this.transition + ')';
    }
}
