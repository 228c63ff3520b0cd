package com.lornevex.android.apps.liferingwatch.jv;

import android.app.Application;

import com.lornevex.android.apps.liferingwatch.LifeRingComponent;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Plain application base of LifeRingApplication. As Hilt's generated application base does, it
 * holds the application's component, which injects the Hilt broadcast receivers.
 */
public class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    private LifeRingComponent component;

    @Override
    public final synchronized Object generatedComponent() {
        if (component == null) {
            component = new LifeRingComponent(this);
        }
        return component;
    }
}
