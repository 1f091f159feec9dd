/*
 * Builds a RegisterViewModel by taking a UserService from the held provider and passing it to the
 * constructor through newInstance, so each get call yields a new view model.
 */
package ro.telnotor.app.ui.auth.register;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.UserService;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<UserService> userServiceProvider;

  public RegisterViewModel_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public RegisterViewModel get() {
    // The provider is queried on every call rather than once in the constructor, so the view model
    // receives whatever instance that provider hands out at call time.
    return newInstance(userServiceProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<UserService> userServiceProvider) {
    return new RegisterViewModel_Factory(userServiceProvider);
  }

  public static RegisterViewModel newInstance(UserService userService) {
    return new RegisterViewModel(userService);
  }
}
