/*
 * Supplies FocusSatLoginViewModel to Dagger: get() asks the stored provider for a UserService and
 * passes it to the constructor through newInstance.
 */
package ro.telnotor.app.ui.auth.focussat;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.UserService;

public final class FocusSatLoginViewModel_Factory implements Factory<FocusSatLoginViewModel> {
  private final Provider<UserService> userServiceProvider;

  public FocusSatLoginViewModel_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public FocusSatLoginViewModel get() {
    // The provider is asked again on every call, so each new view model gets the UserService that
    // binding yields at that time.
    return newInstance(userServiceProvider.get());
  }

  public static FocusSatLoginViewModel_Factory create(
      Provider<UserService> userServiceProvider) {
    return new FocusSatLoginViewModel_Factory(userServiceProvider);
  }

  public static FocusSatLoginViewModel newInstance(UserService userService) {
    return new FocusSatLoginViewModel(userService);
  }
}
