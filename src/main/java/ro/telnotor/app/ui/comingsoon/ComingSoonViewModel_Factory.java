/*
 * Builds ComingSoonViewModel instances for dependency injection. The factory keeps four providers,
 * and each get call asks every provider for a value in the order context, coming-soon service,
 * user service, favorites service, then hands them to newInstance, which calls the view model
 * constructor. create is the static route for building the factory from those providers.
 * newInstance serves callers that already hold the four dependencies and need no providers.
 */
package ro.telnotor.app.ui.comingsoon;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ro.telnotor.common.services.ComingSoonService;
import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.UserService;

public final class ComingSoonViewModel_Factory implements Factory<ComingSoonViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ComingSoonService> comingSoonServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  public ComingSoonViewModel_Factory(Provider<Context> contextProvider,
      Provider<ComingSoonService> comingSoonServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider) {
    this.contextProvider = contextProvider;
    this.comingSoonServiceProvider = comingSoonServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
  }

  /**
   * Dependencies are resolved at call time and nothing is cached here, so each call builds a
   * separate view model.
   */
  @Override
  public ComingSoonViewModel get() {
    return newInstance(contextProvider.get(), comingSoonServiceProvider.get(), userServiceProvider.get(), favoritesServiceProvider.get());
  }

  public static ComingSoonViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ComingSoonService> comingSoonServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider) {
    return new ComingSoonViewModel_Factory(contextProvider, comingSoonServiceProvider, userServiceProvider, favoritesServiceProvider);
  }

  /**
   * The parameters are passed to the constructor in the same order they arrive, so this order must
   * match ComingSoonViewModel's constructor.
   */
  public static ComingSoonViewModel newInstance(Context context,
      ComingSoonService comingSoonService, UserService userService,
      FavoritesService favoritesService) {
    return new ComingSoonViewModel(context, comingSoonService, userService, favoritesService);
  }
}
