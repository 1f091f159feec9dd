/*
 * Creates a ResetPasswordViewModel for Dagger by taking a UserService from the stored provider and
 * passing it to the constructor through newInstance, so each get call returns a new view model.
 */
package ro.telnotor.app.ui.auth.resetPassword;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.UserService;

public final class ResetPasswordViewModel_Factory implements Factory<ResetPasswordViewModel> {
  private final Provider<UserService> userServiceProvider;

  public ResetPasswordViewModel_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public ResetPasswordViewModel get() {
    return newInstance(userServiceProvider.get());
  }

  public static ResetPasswordViewModel_Factory create(Provider<UserService> userServiceProvider) {
    return new ResetPasswordViewModel_Factory(userServiceProvider);
  }

  /**
   * Static path that bypasses the provider, for callers that already hold a UserService.
   */
  public static ResetPasswordViewModel newInstance(UserService userService) {
    return new ResetPasswordViewModel(userService);
  }
}
