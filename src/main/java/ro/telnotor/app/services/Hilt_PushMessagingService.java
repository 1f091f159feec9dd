/*
 * Supplies the push service's fields from a Hilt service component. onCreate injects before
 * calling the superclass, and inject pulls the component through componentManager, which builds a
 * ServiceComponentManager at most once under a lock, then casts it to
 * PushMessagingService_GeneratedInjector.
 */
package ro.telnotor.app.services;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * PushMessagingService's base as Hilt's processor writes it: the service is injected in onCreate,
 * before the messaging service starts.
 */
public abstract class Hilt_PushMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked read in componentManager sees a fully built manager from any
   * thread.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so later inject calls return at once.
   */
  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Hook for supplying the manager; componentManager calls it only while the field is still null.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PushMessagingService_GeneratedInjector) this.generatedComponent()).injectPushMessagingService(UnsafeCasts.<PushMessagingService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
