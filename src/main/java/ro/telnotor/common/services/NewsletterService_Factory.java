/*
 * Constructs NewsletterService objects from a NewsletterApi and a UserService. The constructor and
 * create() only remember the two Providers. get() resolves them and delegates to newInstance(),
 * which passes the same two arguments to the NewsletterService constructor.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.NewsletterApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewsletterService_Factory implements Factory<NewsletterService> {
  private final Provider<NewsletterApi> newsletterApiProvider;

  private final Provider<UserService> userServiceProvider;

  public NewsletterService_Factory(Provider<NewsletterApi> newsletterApiProvider,
      Provider<UserService> userServiceProvider) {
    this.newsletterApiProvider = newsletterApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public NewsletterService get() {
    // The api provider is read before the user service provider, and each call returns its own
    // NewsletterService.
    return newInstance(newsletterApiProvider.get(), userServiceProvider.get());
  }

  public static NewsletterService_Factory create(Provider<NewsletterApi> newsletterApiProvider,
      Provider<UserService> userServiceProvider) {
    return new NewsletterService_Factory(newsletterApiProvider, userServiceProvider);
  }

  public static NewsletterService newInstance(NewsletterApi newsletterApi,
      UserService userService) {
    return new NewsletterService(newsletterApi, userService);
  }
}
