/*
 * Immutable pairing of a theme description with a wear compose material Colors set, where both are
 * rejected if null. Equality and hash use both fields, so two instances with an equal description
 * and equal Colors match.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeValues {
    private final String description;

    private final androidx.wear.compose.material.Colors colors;

    public ThemeValues(
            String description,
            androidx.wear.compose.material.Colors colors
    ) {
        Intrinsics.checkNotNullParameter(description, "description");

        Intrinsics.checkNotNullParameter(colors, "colors");

        this.description = description;
        this.colors = colors;
    }

    public final androidx.wear.compose.material.Colors getColors() {
        return this.colors;
    }

    public final String getDescription() {
        return this.description;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThemeValues)) return false;

        ThemeValues o = (ThemeValues) other;

        // The description is checked first, then colors. Since neither can be null, areEqual comes
        // down to each field's own equals.
        if (!Intrinsics.areEqual(this.description, o.description)) return false;
        if (!Intrinsics.areEqual(this.colors, o.colors)) return false;

        return true;
    }

    public int hashCode() {
        // Uses the same fields as equals: description.hashCode()*31 + colors.hashCode(), wrapping
        // on int overflow.
        return (this.description.hashCode() * 31 + this.colors.hashCode());
    }

    public String toString() {
        return "ThemeValues(description=" + this.description + ", colors=" + this.colors + ")";
    }
}
