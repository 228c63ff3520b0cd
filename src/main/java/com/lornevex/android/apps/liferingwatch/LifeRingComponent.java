package com.lornevex.android.apps.liferingwatch;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * The Hilt component graph written out by hand (no annotation processor runs in this build): it
 * injects the activities and receivers the Hilt bases hand it, and builds MainViewModel for the
 * activities' view-model factory (the class named by MainViewModelClassProvider). The
 * application's instance serves the receivers, one per activity serves that activity.
 */
public final class LifeRingComponent implements GeneratedComponent, MainActivityListener, StartupActivityInjector,
        StartupReceiverInjector, PassiveDataListener, DefaultViewModelFactories.ActivityEntryPoint,
        ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    private final Context context;

    public LifeRingComponent(Context context) {
        this.context = context;
    }

    /** The activities' component manager: its component is a LifeRingComponent of the activity. */
    static final class ActivityManager extends ActivityComponentManager {
        ActivityManager(Activity activity) {
            super(activity);
        }

        @Override
        protected Object createComponent() {
            return new LifeRingComponent(activity);
        }
    }

    // MainActivity and StartupActivity have no injected fields.
    @Override
    public void onMainActivityReady(MainActivity mainActivity) {
    }

    @Override
    public void injectStartupActivity(StartupActivity activity) {
    }

    @Override
    public void injectStartupReceiver(StartupReceiver receiver) {
        StartupReceiverMembersInjector.injectDependency(receiver, new ReceiverData(context.getApplicationContext()));
    }

    @Override
    public void onPassiveDataReceiverReady(PassiveDataReceiver passiveDataReceiver) {
        passiveDataReceiver.dataStore = HealthDataFlowFactory.provideHealthDataFlow(new HealthServicesModule(), context.getApplicationContext());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        Map<Class<?>, Boolean> keySet = new HashMap<>();
        try {
            keySet.put(Class.forName(MainViewModelClassProvider.provideMainViewModelClassName()), true);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keySet, this);
    }

    // The view-model component: MainViewModel needs only the passive data store.
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return this;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        Provider<ViewModel> mainViewModel = () -> new MainViewModel(
                HealthDataFlowFactory.provideHealthDataFlow(new HealthServicesModule(), context.getApplicationContext()));
        return Collections.singletonMap(MainViewModel.class, mainViewModel);
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }
}
