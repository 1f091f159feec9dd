/*
 * Supplies OrangeLoginViewModel to Dagger: get() pulls a UserService from the stored provider and
 * passes it to the constructor through newInstance.
 */
package ro.telnotor.app.ui.auth.login.orange;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.UserService;

public final class OrangeLoginViewModel_Factory implements Factory<OrangeLoginViewModel> {
  private final Provider<UserService> userServiceProvider;

  public OrangeLoginViewModel_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public OrangeLoginViewModel get() {
    // The provider is asked again on every call, so each view model gets the UserService that
    // binding yields at that time.
    return newInstance(userServiceProvider.get());
  }

  public static OrangeLoginViewModel_Factory create(Provider<UserService> userServiceProvider) {
    return new OrangeLoginViewModel_Factory(userServiceProvider);
  }

  public static OrangeLoginViewModel newInstance(UserService userService) {
    return new OrangeLoginViewModel(userService);
  }
}
