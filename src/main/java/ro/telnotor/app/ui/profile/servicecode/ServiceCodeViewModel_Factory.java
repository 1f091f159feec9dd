/*
 * Builds ServiceCodeViewModel instances for Dagger from a UserService provider and a
 * ProfileService provider. create just stores the providers. get resolves both and passes them to
 * newInstance, which calls the constructor, so callers holding ready services can skip the
 * providers entirely.
 */
package ro.telnotor.app.ui.profile.servicecode;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.ProfileService;
import ro.telnotor.common.services.UserService;

public final class ServiceCodeViewModel_Factory implements Factory<ServiceCodeViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<ProfileService> profileServiceProvider;

  public ServiceCodeViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<ProfileService> profileServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public ServiceCodeViewModel get() {
    // UserService is resolved first and ProfileService second, matching the constructor's
    // parameter order. Each call queries both providers again and returns a fresh view model.
    return newInstance(userServiceProvider.get(), profileServiceProvider.get());
  }

  public static ServiceCodeViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<ProfileService> profileServiceProvider) {
    return new ServiceCodeViewModel_Factory(userServiceProvider, profileServiceProvider);
  }

  public static ServiceCodeViewModel newInstance(UserService userService,
      ProfileService profileService) {
    return new ServiceCodeViewModel(userService, profileService);
  }
}
