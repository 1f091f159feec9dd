/*
 * Builds DeleteAccountViewModel instances for Dagger from two providers, one for ContactUsService
 * and one for UserService. create just wraps the providers and resolves nothing. get resolves both
 * and passes the results to newInstance, which calls the constructor, so a view model can also be
 * made directly from ready services.
 */
package ro.telnotor.app.ui.profile.delete;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.ContactUsService;
import ro.telnotor.common.services.UserService;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<ContactUsService> contactUsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public DeleteAccountViewModel_Factory(
      Provider<ContactUsService> contactUsServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.contactUsServiceProvider = contactUsServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // ContactUsService is resolved before UserService, matching the constructor's parameter order.
    // Both providers are queried again on each call, so every get produces a fresh view model.
    return newInstance(contactUsServiceProvider.get(), userServiceProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<ContactUsService> contactUsServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new DeleteAccountViewModel_Factory(contactUsServiceProvider, userServiceProvider);
  }

  public static DeleteAccountViewModel newInstance(ContactUsService contactUsService,
      UserService userService) {
    return new DeleteAccountViewModel(contactUsService, userService);
  }
}
