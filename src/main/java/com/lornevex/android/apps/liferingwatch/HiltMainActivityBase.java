/*
 * Base activity that wires dependency injection through a per-activity component manager, created
 * lazily. The constructor registers a context-available listener, so inject runs once the activity
 * has a context. inject hands the activity to the generated component through
 * MainActivityListener.onMainActivityReady. View models come from a factory that wraps the
 * activity's default one.
 */
package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltMainActivityBase extends FragmentActivity implements GeneratedComponentManager {
    /**
     * This field is volatile so that the unlocked null check in getComponentManager sees a fully
     * built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the component call, so a repeated listener call leaves inject doing nothing.
     */
    private boolean injected = false;
    
    HiltMainActivityBase() {
        this.registerInjectListener();
    }
    
    /**
     * Registers a listener that injects once the context is available.
     */
    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }
    
    /**
     * Returns the ComponentManager for generating the Hilt component.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Double-checked locking so only one ActivityComponentManager is created
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    
    /**
     * Creates the ActivityComponentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        // Called at most once per instance, through getComponentManager's locked branch.
        return new LifeRingComponent.ActivityManager(this);
    }
    
    /**
     * Hilt generated code to inject this class.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((MainActivityListener) generatedComponent()).onMainActivityReady((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }
    
    @Override public final Object generatedComponent() {
        // The first call here creates the manager if it does not exist yet.
        return getComponentManager().generatedComponent();
    }
    
    @Override public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Hilt factory receives the framework default as its delegate for view models it does
        // not itself provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
