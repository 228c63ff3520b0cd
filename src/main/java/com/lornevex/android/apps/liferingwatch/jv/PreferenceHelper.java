package com.lornevex.android.apps.liferingwatch.jv;

/**
 * The preference helper the application creates on first use (LifeRingApplication.getPrefs);
 * no member is used.
 */
public class PreferenceHelper {
}
