/*
 * Assembles FavoritesService objects from a FavoritesApi and a UserService, each supplied through
 * a Provider. Because Providers are stored rather than values, the factory can be built before
 * either dependency is requested. get() fetches both and forwards them to newInstance().
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.FavoritesApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FavoritesService_Factory implements Factory<FavoritesService> {
  private final Provider<FavoritesApi> favoritesApiProvider;

  private final Provider<UserService> userServiceProvider;

  public FavoritesService_Factory(Provider<FavoritesApi> favoritesApiProvider,
      Provider<UserService> userServiceProvider) {
    this.favoritesApiProvider = favoritesApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public FavoritesService get() {
    // No result is kept, so repeated calls return distinct FavoritesService objects.
    return newInstance(favoritesApiProvider.get(), userServiceProvider.get());
  }

  public static FavoritesService_Factory create(Provider<FavoritesApi> favoritesApiProvider,
      Provider<UserService> userServiceProvider) {
    return new FavoritesService_Factory(favoritesApiProvider, userServiceProvider);
  }

  public static FavoritesService newInstance(FavoritesApi favoritesApi, UserService userService) {
    return new FavoritesService(favoritesApi, userService);
  }
}
