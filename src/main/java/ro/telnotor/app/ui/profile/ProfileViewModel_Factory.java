/*
 * Builds ProfileViewModel instances for Dagger by taking a UserService from the stored provider
 * and passing it to newInstance, which calls the constructor.
 */
package ro.telnotor.app.ui.profile;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.UserService;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserService> userServiceProvider;

  public ProfileViewModel_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The provider is resolved on every call, so each get returns a new view model built with
    // whatever UserService the provider hands out at that moment.
    return newInstance(userServiceProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<UserService> userServiceProvider) {
    return new ProfileViewModel_Factory(userServiceProvider);
  }

  public static ProfileViewModel newInstance(UserService userService) {
    return new ProfileViewModel(userService);
  }
}
