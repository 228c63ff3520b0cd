package com.lornevex.android.apps.liferingwatch.jv.utils;

import android.graphics.drawable.Drawable;
import android.widget.TableLayout;

import app.fenlalix.RecordFile;

public class LibraryHolder extends TableLayout {
    public static RecordFile iconLoader;
    public static SymbolLibrary settingsHelper;
    public static Drawable iconA, iconA0, iconB, iconB0, iconC, iconC0, iconC2, iconD0, iconD2, iconE, iconE0, iconE2, iconF, iconF0, iconF2, iconG, iconG0, iconG2, iconH, iconH2, iconJ2, iconK, iconK2, iconL, iconL2, iconM2, iconN2,
            iconO, iconP, iconP2, iconQ, iconQ2, iconR, iconT, iconT2, iconV, iconW, iconW2, iconX2, iconY2, iconZ2;

    protected LibraryHolder() {
        super(null);
    }
}
