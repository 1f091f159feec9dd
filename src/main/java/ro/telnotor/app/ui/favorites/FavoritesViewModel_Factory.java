/*
 * Creates a FavoritesViewModel for Dagger from two providers, one supplying a UserService and one
 * supplying a FavoritesService. Each get call takes one instance from each provider and passes
 * both to the constructor through newInstance, producing a new view model every time. The static
 * create and newInstance methods let callers either wrap their own providers or construct the view
 * model directly from ready instances.
 */
package ro.telnotor.app.ui.favorites;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.UserService;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  public FavoritesViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
  }

  @Override
  public FavoritesViewModel get() {
    // Arguments are evaluated left to right, so the user service provider is always queried before
    // the favorites service provider.
    return newInstance(userServiceProvider.get(), favoritesServiceProvider.get());
  }

  public static FavoritesViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider) {
    return new FavoritesViewModel_Factory(userServiceProvider, favoritesServiceProvider);
  }

  public static FavoritesViewModel newInstance(UserService userService,
      FavoritesService favoritesService) {
    // The argument order must match the constructor: user service first, then favorites service.
    return new FavoritesViewModel(userService, favoritesService);
  }
}
