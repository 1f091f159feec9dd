/*
 * Produces ContactUsService objects wired to a ContactUsApi and a UserService. The Provider
 * references are kept as given, and values are pulled from them only when get() is called, then
 * passed to newInstance().
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.ContactUsApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContactUsService_Factory implements Factory<ContactUsService> {
  private final Provider<ContactUsApi> contactUsApiProvider;

  private final Provider<UserService> userServiceProvider;

  public ContactUsService_Factory(Provider<ContactUsApi> contactUsApiProvider,
      Provider<UserService> userServiceProvider) {
    this.contactUsApiProvider = contactUsApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public ContactUsService get() {
    // The ContactUsApi provider is consulted first and the UserService provider second, and a new
    // ContactUsService comes back on each call.
    return newInstance(contactUsApiProvider.get(), userServiceProvider.get());
  }

  public static ContactUsService_Factory create(Provider<ContactUsApi> contactUsApiProvider,
      Provider<UserService> userServiceProvider) {
    return new ContactUsService_Factory(contactUsApiProvider, userServiceProvider);
  }

  public static ContactUsService newInstance(ContactUsApi contactUsApi, UserService userService) {
    return new ContactUsService(contactUsApi, userService);
  }
}
