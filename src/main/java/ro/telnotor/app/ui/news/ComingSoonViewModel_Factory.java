/*
 * Creates ComingSoonViewModel objects for Dagger from four providers: an Android Context and the
 * coming-soon, user and favorites services. get() resolves each provider in constructor order and
 * hands the values to newInstance, which calls the constructor; create() builds the factory
 * statically, and newInstance also serves callers already holding the four dependencies.
 */
package ro.telnotor.app.ui.news;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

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
    // Providers are kept unresolved, so no dependency is fetched until get() runs.
    this.contextProvider = contextProvider;
    this.comingSoonServiceProvider = comingSoonServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
  }

  @Override
  public ComingSoonViewModel get() {
    // Each call queries all four providers again; nothing is cached here between calls.
    return newInstance(contextProvider.get(), comingSoonServiceProvider.get(), userServiceProvider.get(), favoritesServiceProvider.get());
  }

  public static ComingSoonViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ComingSoonService> comingSoonServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider) {
    return new ComingSoonViewModel_Factory(contextProvider, comingSoonServiceProvider, userServiceProvider, favoritesServiceProvider);
  }

  /**
   * Argument order follows the view model constructor: context first, then the coming-soon, user
   * and favorites services.
   */
  public static ComingSoonViewModel newInstance(Context context,
      ComingSoonService comingSoonService, UserService userService,
      FavoritesService favoritesService) {
    return new ComingSoonViewModel(context, comingSoonService, userService, favoritesService);
  }
}
