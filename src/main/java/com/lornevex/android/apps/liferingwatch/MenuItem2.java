package com.lornevex.android.apps.liferingwatch;

import l9.n_2;

public final class MenuItem2 {
    private final String name;

    private final k9.a_2<y8.x_2> clickHandler;

    /**
     * Both arguments must not be null.
     */
    public MenuItem2(String name, k9.a_2<y8.x_2> clickHander) {
        super();
        n_2.g(name, "name");

        n_2.g(clickHander, "clickHander");

        this.name = name;
        this.clickHandler = clickHander;
    }

    public final k9.a_2<y8.x_2> getClickHandler() {
        return this.clickHandler;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MenuItem2)) return false;
        MenuItem2 o = (MenuItem2) other;

        if (!n_2.b(this.name, o.name)) return false;
        // The handler is part of equality, so two items with the same name but different handler
        // objects are not equal.
        if (!n_2.b(this.clickHandler, o.clickHandler)) return false;

        return true;
    }

    public int hashCode() {
        return this.name.hashCode() * 31 + this.clickHandler.hashCode();
    }

    public String toString() {
        return "MenuItem(name=" + this.name + ", clickHander=" + this.clickHandler + ")";
    }
}
