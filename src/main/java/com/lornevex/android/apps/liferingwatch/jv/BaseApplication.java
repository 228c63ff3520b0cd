package com.lornevex.android.apps.liferingwatch.jv;

import android.app.Application;

/** Plain application base of LifeRingApplication. */
public class BaseApplication extends Application {
}
