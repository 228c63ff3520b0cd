package com.lornevex.android.apps.liferingwatch.jv.utils;

/**
 * Vector helpers of the application; the application only keeps a reference (no member is called yet).
 */
public class VecUtil {
}
