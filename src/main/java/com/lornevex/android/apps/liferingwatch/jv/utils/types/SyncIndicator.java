package com.lornevex.android.apps.liferingwatch.jv.utils.types;

/**
 * The sync indicator of the application; held as a field only (no member is called yet).
 */
public class SyncIndicator {
}
