// Stand-in for the Samsung Health tracking SDK's helper for tracker names, user profiles and store checks.
package com.samsung.android.service.health.tracking.util;

import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.service.health.tracking.data.ExerciseType;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.TrackerUserProfile;

public final class HealthTrackerUtils {

    /** Start of the running exercise (epoch ms), set by HealthTracker.setExerciseState(START). */
    public static long exerciseStartTime;

    private HealthTrackerUtils() {
    }

    /** The name the tracking service knows a tracker type by: the constant's name, e.g. "HEART_RATE". */
    public static String toTrackerTypeName(HealthTrackerType type) {
        return type == null ? null : type.name();
    }

    /** The tracker type for a service name; null for a name this side does not know. */
    public static HealthTrackerType toHealthTrackerType(String name) {
        if (name == null) {
            return null;
        }
        for (HealthTrackerType type : HealthTrackerType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    public static String toExerciseTypeName(ExerciseType type) {
        return type == null ? null : type.name();
    }

    /** BIA and sweat loss measure against the wearer's body: height and weight are needed, BIA also gender and age. */
    public static void validateUserProfile(TrackerUserProfile profile, HealthTrackerType type) {
        if (profile == null) {
            throw new IllegalArgumentException("User profile is null");
        }
        if (profile.getHeight() <= 0 || profile.getWeight() <= 0) {
            throw new IllegalArgumentException("Height and weight must be set in the user profile");
        }
        if (type == HealthTrackerType.BIA && (profile.getGender() < 0 || profile.getAge() <= 0)) {
            throw new IllegalArgumentException("Gender and age must be set in the user profile");
        }
    }

    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        if (packageManager == null) {
            return false;
        }
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Galaxy Store comes first on a Samsung-made watch. */
    public static boolean isSamsungStorePreferred() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
