/*
 * Builds ShowDetailsViewModel instances for Dagger from six dependencies: an Android Context, the
 * shows, videos, favorites and user services, and a LocalStreamPlayer used as the preview player.
 * Each dependency sits behind its own stored Provider; get resolves all six and passes them to
 * newInstance, which calls the constructor in the same order.
 */
package ro.telnotor.app.ui.showdetails;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.zenvevik.frameplayer.player.LocalStreamPlayer;

import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.ShowsService;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.services.VideosService;

public final class ShowDetailsViewModel_Factory implements Factory<ShowDetailsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ShowsService> showsServiceProvider;

  private final Provider<VideosService> videosServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<UserService> userServiceProvider;

  /**
   * Supplies the LocalStreamPlayer that the view model receives as its previewPlayer argument.
   */
  private final Provider<LocalStreamPlayer> previewPlayerProvider;

  public ShowDetailsViewModel_Factory(Provider<Context> contextProvider,
      Provider<ShowsService> showsServiceProvider, Provider<VideosService> videosServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<LocalStreamPlayer> previewPlayerProvider) {
    this.contextProvider = contextProvider;
    this.showsServiceProvider = showsServiceProvider;
    this.videosServiceProvider = videosServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.previewPlayerProvider = previewPlayerProvider;
  }

  @Override
  public ShowDetailsViewModel get() {
    // All six Providers are queried on every call, from context first to preview player last, so
    // each new view model gets whatever each binding hands out at that moment.
    return newInstance(contextProvider.get(), showsServiceProvider.get(), videosServiceProvider.get(), favoritesServiceProvider.get(), userServiceProvider.get(), previewPlayerProvider.get());
  }

  public static ShowDetailsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ShowsService> showsServiceProvider, Provider<VideosService> videosServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<LocalStreamPlayer> previewPlayerProvider) {
    return new ShowDetailsViewModel_Factory(contextProvider, showsServiceProvider, videosServiceProvider, favoritesServiceProvider, userServiceProvider, previewPlayerProvider);
  }

  /**
   * Direct path for callers that already hold the six values; the parameter order matches the
   * ShowDetailsViewModel constructor, and no value is checked before it is passed on.
   */
  public static ShowDetailsViewModel newInstance(Context context, ShowsService showsService,
      VideosService videosService, FavoritesService favoritesService, UserService userService,
      LocalStreamPlayer previewPlayer) {
    return new ShowDetailsViewModel(context, showsService, videosService, favoritesService, userService, previewPlayer);
  }
}
