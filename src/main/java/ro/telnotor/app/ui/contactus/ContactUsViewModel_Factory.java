/*
 * Creates a ContactUsViewModel for Dagger from two providers, one supplying a UserService and one
 * supplying a ContactUsService. Each get call takes one instance from each provider and passes
 * both to the constructor through newInstance, producing a new view model every time. The static
 * create and newInstance methods let callers either wrap their own providers or construct the view
 * model directly from ready instances.
 */
package ro.telnotor.app.ui.contactus;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.ContactUsService;
import ro.telnotor.common.services.UserService;

public final class ContactUsViewModel_Factory implements Factory<ContactUsViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<ContactUsService> contactUsServiceProvider;

  public ContactUsViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<ContactUsService> contactUsServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.contactUsServiceProvider = contactUsServiceProvider;
  }

  @Override
  public ContactUsViewModel get() {
    // Java evaluates arguments left to right, so the user service provider is always queried
    // before the contact service provider.
    return newInstance(userServiceProvider.get(), contactUsServiceProvider.get());
  }

  public static ContactUsViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<ContactUsService> contactUsServiceProvider) {
    return new ContactUsViewModel_Factory(userServiceProvider, contactUsServiceProvider);
  }

  public static ContactUsViewModel newInstance(UserService userService,
      ContactUsService contactUsService) {
    // The argument order must match the constructor: user service first, then contact service.
    return new ContactUsViewModel(userService, contactUsService);
  }
}
