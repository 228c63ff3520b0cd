package com.lornevex.android.apps.liferingwatch;

import android.content.Context;

/**
 * Base for the activity that has Hilt field injection. Injection runs once, from the listener
 * registered in the constructor, on the first context callback.
 */
public abstract class HiltBaseActivity extends androidx.activity.ComponentActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  // ----- CAMPOS PRINCIPALES PARA HILT -----

  // 1. Objeto de bloqueo para manejar la creación segura en entornos de hilos
  private final Object lock = new Object();

  // 2. Gestor de componentes de Hilt.
  // 'volatile' asegura visibilidad entre hilos, mientras que 'lock' asegura la exclusión mutua.
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  // 3. Bandera para asegurar que la inyección de campos se ejecute solo una vez.
  private boolean injected = false;

  // El constructor registra un listener que inyecta las dependencias
  // cuando el contexto está disponible.
  /** Creates a new instance. */
  HiltBaseActivity() {
    super();
    // The listener is registered in the constructor so it is in place before any context callback
    // can fire.
    addInjectionListener();
  }
  // ----- MÉTODO PRIVADO que registra el "callback de inyección de dependencias" -----
  private void addInjectionListener() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }
  // Devuelve el gestor de componentes, creándolo una sola vez.
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    // Double-Checked Locking pattern for thread safety
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          // Only the first thread through the lock creates the manager. Later calls reuse it, so
          // every component lookup goes through one manager.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates a new component manager each time it's called. */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new LifeRingComponent.ActivityManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second callback never injects again, even if it
      // arrives during injection.
      injected = true;
      ((StartupActivityInjector) generatedComponent()).injectStartupActivity((StartupActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  // Devuelve el componente generado por Hilt.
  @Override
  public final Object generatedComponent() {
    // The component comes from the single cached manager, so repeated calls return the same
    // component.
    return getComponentManager().generatedComponent();
  }
  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
