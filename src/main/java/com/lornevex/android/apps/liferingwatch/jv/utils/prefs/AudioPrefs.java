package com.lornevex.android.apps.liferingwatch.jv.utils.prefs;

/**
 * Audio preferences of the application; held as a field only (no member is called yet).
 */
public class AudioPrefs {
}
