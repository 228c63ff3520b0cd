// Stand-in for the watch's Wear OS shared library com.google.android.wearable (the version androidx.wear's ambient support checks).
package com.google.android.wearable;

/** The shared library's version as the watch reports it. */
public final class WearableSharedLib {
    private static int version = 4;

    private WearableSharedLib() {
    }

    public static int version() {
        return version;
    }

    /** Sets the version the watch reports. */
    public static void setVersion(int v) {
        version = v;
    }
}
