/*
 * Provides OnboardingService objects whose only input, an OnboardingApi, comes from a Provider
 * that is queried only within get().
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.OnboardingApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OnboardingService_Factory implements Factory<OnboardingService> {
  private final Provider<OnboardingApi> onboardingApiProvider;

  public OnboardingService_Factory(Provider<OnboardingApi> onboardingApiProvider) {
    this.onboardingApiProvider = onboardingApiProvider;
  }

  @Override
  public OnboardingService get() {
    // Nothing is cached, so each call makes a new OnboardingService from a newly requested
    // OnboardingApi.
    return newInstance(onboardingApiProvider.get());
  }

  public static OnboardingService_Factory create(Provider<OnboardingApi> onboardingApiProvider) {
    return new OnboardingService_Factory(onboardingApiProvider);
  }

  public static OnboardingService newInstance(OnboardingApi onboardingApi) {
    return new OnboardingService(onboardingApi);
  }
}
