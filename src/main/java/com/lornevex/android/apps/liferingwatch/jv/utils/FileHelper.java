package com.lornevex.android.apps.liferingwatch.jv.utils;

/**
 * File helpers of the application; held as a field only (no member is called yet).
 */
public class FileHelper {
}
