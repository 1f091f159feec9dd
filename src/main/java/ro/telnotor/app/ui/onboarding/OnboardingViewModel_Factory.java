/*
 * Makes OnboardingViewModel objects for Dagger: get() pulls the onboarding and user services from
 * their providers and passes them to newInstance, which calls the constructor. create() returns a
 * new factory over the two providers.
 */
package ro.telnotor.app.ui.onboarding;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.OnboardingService;
import ro.telnotor.common.services.UserService;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<OnboardingService> onboardingServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public OnboardingViewModel_Factory(Provider<OnboardingService> onboardingServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.onboardingServiceProvider = onboardingServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Services are requested at call time, not in the constructor, so each call sees the
    // providers' current bindings.
    return newInstance(onboardingServiceProvider.get(), userServiceProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new OnboardingViewModel_Factory(onboardingServiceProvider, userServiceProvider);
  }

  /**
   * Usable without a factory when both services are already at hand.
   */
  public static OnboardingViewModel newInstance(OnboardingService onboardingService,
      UserService userService) {
    return new OnboardingViewModel(onboardingService, userService);
  }
}
