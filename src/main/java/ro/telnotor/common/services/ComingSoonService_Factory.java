/*
 * Creates ComingSoonService objects that take a ComingSoonApi and a UserService. Both Providers
 * are stored untouched at construction and are queried only inside get(), whose results go
 * straight to newInstance().
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.ComingSoonApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ComingSoonService_Factory implements Factory<ComingSoonService> {
  private final Provider<ComingSoonApi> comingSoonApiProvider;

  private final Provider<UserService> userServiceProvider;

  public ComingSoonService_Factory(Provider<ComingSoonApi> comingSoonApiProvider,
      Provider<UserService> userServiceProvider) {
    this.comingSoonApiProvider = comingSoonApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public ComingSoonService get() {
    // Each call resolves both Providers again and constructs a separate ComingSoonService, passing
    // the values in the order its constructor takes them.
    return newInstance(comingSoonApiProvider.get(), userServiceProvider.get());
  }

  public static ComingSoonService_Factory create(Provider<ComingSoonApi> comingSoonApiProvider,
      Provider<UserService> userServiceProvider) {
    return new ComingSoonService_Factory(comingSoonApiProvider, userServiceProvider);
  }

  public static ComingSoonService newInstance(ComingSoonApi comingSoonApi,
      UserService userService) {
    return new ComingSoonService(comingSoonApi, userService);
  }
}
