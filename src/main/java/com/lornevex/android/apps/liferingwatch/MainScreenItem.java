/*
 * Value holder for one main-screen row: an id, an image int, a name and a message, where the two
 * strings are never null. equals and hashCode use all four fields, so separate objects with the
 * same values count as equal. name and msg can change after construction, and that changes the
 * hash.
 */
package com.lornevex.android.apps.liferingwatch;

import kotlin.jvm.internal.Intrinsics;

public final class MainScreenItem {

    /**
     * id and image have no accessors here. Only equals, hashCode and toString read them.
     */
    private int id;
    private int image;

    private String name;

    private String msg;

    public MainScreenItem(int id, int image, String name, String msg) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.id=id;
        this.image=image;
        this.name = name;
        this.msg = msg;
    }

    public final String getMsg() {
        return this.msg;
    }
    public final String getName() {
        return this.name;
    }

    public final void setMsg(String msg) {
        Intrinsics.checkNotNullParameter(msg, "<set-?>");
        this.msg = msg;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    /**
     * Compares the int fields first, then name, then msg. The string equals calls cannot meet null
     * because the constructor and the setters reject null.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MainScreenItem)) {
            return false;
        } else {
            MainScreenItem item = (MainScreenItem)other;
            if (!(this.id == item.id)) {
                return false;
            } else if (!(this.image == item.image)) {
                return false;
            } else if (!(this.name).equals(item.name) ) {
                return false;
            } else {
                return  (this.msg).equals(item.msg);
            }
        }
    }

    /**
     * Folds the fields in the same order as equals with a multiplier of 31, wrapping on int
     * overflow. For example, id 1 and image 2 give 1*31+2 = 33 before the string hashes are added.
     */
    public int hashCode() {
        int result = this.id;
        result = result * 31 + this.image;
        result = result * 31 + this.name. hashCode();
        result = result * 31 + this.msg. hashCode();
        return result;
    }

    /**
     * The text begins with MainScreen, not MainScreenItem, so searches in logs must use that
     * prefix.
     */
    public String toString() {
        return "MainScreen(id=" + this.id + ", image=" + this.image + ", name=" + this.name + ", msg=" + this.msg + ")";
    }


}
