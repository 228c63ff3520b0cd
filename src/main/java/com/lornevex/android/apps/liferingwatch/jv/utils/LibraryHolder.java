/*
 * Holds process-wide static references: a record file, a symbol library and a large set of map and
 * report icon drawables. Nothing here assigns them, so each stays null until it is set, and every
 * reader sees the same instance.
 */
package com.lornevex.android.apps.liferingwatch.jv.utils;

import android.graphics.drawable.Drawable;

import app.fenlalix.RecordFile;

public class LibraryHolder {
    public static RecordFile records;
    public static SymbolLibrary CommandRegistry;
    public static Drawable me, groundFriend, groundHostile, unknownIcon, insetFriend, insetHostile, insetUnknown, blink, transmitOnly,
            airFriend, airHostile, airUnknown, fixFriend, fixHostile, fixUnknown, seaFriend, seaHostile, seaUnknown,
            elintFriend, elintHostile, elintUnknown, medevac, spot, uxo, medevacIcon, spotIcon, uxoIcon, defaultReportIcon,
            dbObject, dbObjectRed, dbObjectGreen, dbObjectBlue, dbObjectClear, dbPerson, dbPersonRed, dbPersonGreen, dbPersonBlue,
            dbLocation, dbLocationRed, dbLocationGreen, dbLocationBlue, dbEvent, dbEventRed, dbEventGreen, dbEventBlue,
            iconSpecialA, iconSpecialB, iconXmitOnly, iconFixedFriend, iconFixedHostile, iconFixedNeutral, iconAirFriend, iconAirHostile,
            iconAirNeutral, iconSeaFriend, iconSeaHostile, iconSeaNeutral, iconEwFriend, iconEwHostile, iconEwNeutral,
            iconGenericFriend, iconGenericHostile, iconGenericNeutral;

    /**
     * Being protected, the constructor can be called only within the package or by subclasses; all
     * members are static.
     */
    protected LibraryHolder() {
    }
}
