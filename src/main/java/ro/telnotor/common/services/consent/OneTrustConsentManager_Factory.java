/*
 * Creates OneTrustConsentManager objects for Dagger from a single Context provider; get() resolves
 * the Context and passes it to newInstance, which calls the manager's constructor.
 */
package ro.telnotor.common.services.consent;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OneTrustConsentManager_Factory implements Factory<OneTrustConsentManager> {
  private final Provider<Context> contextProvider;

  public OneTrustConsentManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call yields a new manager, since nothing is cached here.
   */
  @Override
  public OneTrustConsentManager get() {
    return newInstance(contextProvider.get());
  }

  public static OneTrustConsentManager_Factory create(Provider<Context> contextProvider) {
    return new OneTrustConsentManager_Factory(contextProvider);
  }

  public static OneTrustConsentManager newInstance(Context context) {
    return new OneTrustConsentManager(context);
  }
}
