package com.samsung.android.service.health.tracking;

import com.samsung.android.service.health.tracking.util.HealthTrackerUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * Reports a missing or outdated Samsung Health android service, or a failed connection to it.
 */

public class HealthTrackerException extends Exception {

    public static final int PACKAGE_NOT_INSTALLED = 0;
    public static final int OLD_PLATFORM_VERSION = 1;
    public PackageManager packageManager;
    /**
     * Stays -1 unless connectService sets one of the codes below, in which case hasResolution
     * returns false.
     */
    public int errorCode = -1;

    public HealthTrackerException(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public HealthTrackerException(final String error) {
        super(error);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Will indicate whether developer has resolve method for the error code got from HealthTrackerException
     * @return true-if developer can call resolve method ,false- if developer cannot call resolve method
     */

    public boolean hasResolution() {
        if ((errorCode == PACKAGE_NOT_INSTALLED) || (errorCode == OLD_PLATFORM_VERSION)) {
            // A resolution exists only for the two install-related codes and only when at least
            // one app store is installed.
            if (HealthTrackerUtils.isPackageInstalled(packageManager, "com.android.vending")) {
                return true;
            }
            if (HealthTrackerUtils.isPackageInstalled(packageManager, "com.sec.android.app.samsungapps")) {
                return true;
            }
        }
        return false;
    }

    /** 
     * Will be used to direct user to the App Store. Whether Samsung App Store or Play Store will be detected automatically by the Resolve method 
     * @param activity is aka context will be used to start activity from the method resolve.
     */

    public void resolve(final Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("The input argument is null");
        }
        if (activity.getBaseContext() == null) {
            throw new IllegalArgumentException("The input activity is wrong");
        }
        String resolvePackageName;
        if ((errorCode == PACKAGE_NOT_INSTALLED) || (errorCode == OLD_PLATFORM_VERSION)) {
            // The Samsung store is tried first only when preferred; otherwise the Play Store wins,
            // with the Samsung store as fallback.
            if (HealthTrackerUtils.isSamsungStorePreferred() && HealthTrackerUtils.isPackageInstalled(packageManager, "com.sec.android.app.samsungapps")) {
                resolvePackageName = "samsungapps://ProductDetail/com.samsung.android.service.health";
            }
            else if (HealthTrackerUtils.isPackageInstalled(packageManager, "com.android.vending")) {
                resolvePackageName = "https://play.google.com/store/apps/details?id=com.samsung.android.service.health";
            }
            else if (HealthTrackerUtils.isPackageInstalled(packageManager, "com.sec.android.app.samsungapps")) {
                resolvePackageName = "samsungapps://ProductDetail/com.samsung.android.service.health";
            }
            else {
                resolvePackageName = "";
            }

            // An empty target means no store was found; the caller should check hasResolution
            // first to avoid this exception.
            if (resolvePackageName.equals("")) {
                throw new IllegalStateException("No app store found , cannot resolve");
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resolvePackageName)));
        }
        else {
            Log.i("HealthTrackerException", "Error Code " +errorCode);
        }
    }
}
