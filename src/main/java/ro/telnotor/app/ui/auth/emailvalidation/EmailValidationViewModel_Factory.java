/*
 * Supplies EmailValidationViewModel to Dagger: get() asks the stored provider for a UserService
 * and passes it to the view model constructor through newInstance.
 */
package ro.telnotor.app.ui.auth.emailvalidation;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.UserService;

public final class EmailValidationViewModel_Factory implements Factory<EmailValidationViewModel> {
  private final Provider<UserService> userServiceProvider;

  public EmailValidationViewModel_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public EmailValidationViewModel get() {
    // The provider is asked again on every call, so each new view model gets whatever UserService
    // that binding yields at that moment.
    return newInstance(userServiceProvider.get());
  }

  public static EmailValidationViewModel_Factory create(Provider<UserService> userServiceProvider) {
    return new EmailValidationViewModel_Factory(userServiceProvider);
  }

  public static EmailValidationViewModel newInstance(UserService userService) {
    return new EmailValidationViewModel(userService);
  }
}
