/*
 * Supplies LoginViewModel to Dagger: get() pulls a UserService from the stored provider and hands
 * it to the constructor through newInstance.
 */
package ro.telnotor.app.ui.auth.login;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.UserService;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<UserService> userServiceProvider;

  public LoginViewModel_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public LoginViewModel get() {
    // The provider is asked on every call, so each view model gets the UserService that binding
    // yields at that time.
    return newInstance(userServiceProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<UserService> userServiceProvider) {
    return new LoginViewModel_Factory(userServiceProvider);
  }

  public static LoginViewModel newInstance(UserService userService) {
    return new LoginViewModel(userService);
  }
}
