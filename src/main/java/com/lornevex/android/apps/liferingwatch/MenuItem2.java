/*
 * Immutable pair of a label and a no-argument click callback that returns Unit. Both are required
 * to be non-null at construction, and both take part in equality.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItem2 {
    private final String name;

    private final kotlin.jvm.functions.Function0<kotlin.Unit> clickHandler;

    public MenuItem2(String name, kotlin.jvm.functions.Function0<kotlin.Unit> clickHander) {
        super();
        Intrinsics.checkNotNullParameter(name, "name");

        Intrinsics.checkNotNullParameter(clickHander, "clickHander");

        this.name = name;
        this.clickHandler = clickHander;
    }

    public final kotlin.jvm.functions.Function0<kotlin.Unit> getClickHandler() {
        return this.clickHandler;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MenuItem2)) return false;
        MenuItem2 o = (MenuItem2) other;

        // Intrinsics.areEqual calls equals here, because neither field can be null.
        if (!Intrinsics.areEqual(this.name, o.name)) return false;
        // The handler is compared through its own equals, so two items with the same name are
        // equal only if their handler objects are too.
        if (!Intrinsics.areEqual(this.clickHandler, o.clickHandler)) return false;

        return true;
    }

    public int hashCode() {
        // Uses the same two fields as equals, so equal items hash alike. The result is
        // name.hashCode()*31 + clickHandler.hashCode().
        return this.name.hashCode() * 31 + this.clickHandler.hashCode();
    }

    public String toString() {
        // The text prints MenuItem and clickHander, not the class and field names, and log output
        // reads that way.
        return "MenuItem(name=" + this.name + ", clickHander=" + this.clickHandler + ")";
    }
}
