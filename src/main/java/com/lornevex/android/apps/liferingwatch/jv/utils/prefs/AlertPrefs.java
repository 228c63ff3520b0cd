package com.lornevex.android.apps.liferingwatch.jv.utils.prefs;

/**
 * Alert preferences of the application; held as a field only (no member is called yet).
 */
public class AlertPrefs {
}
