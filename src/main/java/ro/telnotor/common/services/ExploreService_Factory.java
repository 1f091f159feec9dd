/*
 * Creates ExploreService objects from an ExploreApi and a UserService. create() wraps the two
 * Providers in a new factory, and get() resolves them and defers to newInstance(), which holds the
 * constructor call.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.ExploreApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ExploreService_Factory implements Factory<ExploreService> {
  private final Provider<ExploreApi> exploreApiProvider;

  private final Provider<UserService> userServiceProvider;

  public ExploreService_Factory(Provider<ExploreApi> exploreApiProvider,
      Provider<UserService> userServiceProvider) {
    this.exploreApiProvider = exploreApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public ExploreService get() {
    // Resolves the ExploreApi first and the UserService second, and yields a fresh ExploreService
    // each time.
    return newInstance(exploreApiProvider.get(), userServiceProvider.get());
  }

  public static ExploreService_Factory create(Provider<ExploreApi> exploreApiProvider,
      Provider<UserService> userServiceProvider) {
    return new ExploreService_Factory(exploreApiProvider, userServiceProvider);
  }

  public static ExploreService newInstance(ExploreApi exploreApi, UserService userService) {
    return new ExploreService(exploreApi, userService);
  }
}
