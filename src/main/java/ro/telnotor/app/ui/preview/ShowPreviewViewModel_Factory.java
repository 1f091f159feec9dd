/*
 * Builds ShowPreviewViewModel from a context, a shows service, a user service and a favorites
 * service. The constructor or create keeps one provider for each. Every get call resolves all four
 * providers once and forwards the values to newInstance, which constructs a new view model.
 */
package ro.telnotor.app.ui.preview;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.ShowsService;
import ro.telnotor.common.services.UserService;

public final class ShowPreviewViewModel_Factory implements Factory<ShowPreviewViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ShowsService> showsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  public ShowPreviewViewModel_Factory(Provider<Context> contextProvider,
      Provider<ShowsService> showsServiceProvider, Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider) {
    this.contextProvider = contextProvider;
    this.showsServiceProvider = showsServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
  }

  @Override
  public ShowPreviewViewModel get() {
    // Providers are asked in argument order: context, shows, user, then favorites. An exception
    // from any provider stops construction before the view model exists.
    return newInstance(contextProvider.get(), showsServiceProvider.get(), userServiceProvider.get(), favoritesServiceProvider.get());
  }

  public static ShowPreviewViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ShowsService> showsServiceProvider, Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider) {
    return new ShowPreviewViewModel_Factory(contextProvider, showsServiceProvider, userServiceProvider, favoritesServiceProvider);
  }

  /**
   * Accepts services already resolved; its parameter order must match get and the
   * ShowPreviewViewModel constructor, because a swap between parameters of the same type would
   * still compile.
   */
  public static ShowPreviewViewModel newInstance(Context context, ShowsService showsService,
      UserService userService, FavoritesService favoritesService) {
    return new ShowPreviewViewModel(context, showsService, userService, favoritesService);
  }
}
