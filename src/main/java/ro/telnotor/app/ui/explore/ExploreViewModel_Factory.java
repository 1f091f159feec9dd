/*
 * Builds ExploreViewModel instances from seven providers: a Context, the explore, shows, videos,
 * favorites and user services, and a LocalStreamPlayer passed as the preview player. Providers are
 * only stored at construction; each get() resolves all seven in turn and passes them to
 * newInstance, which calls the view model constructor.
 */
package ro.telnotor.app.ui.explore;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.zenvevik.frameplayer.player.LocalStreamPlayer;

import ro.telnotor.common.services.ExploreService;
import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.ShowsService;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.services.VideosService;

/**
 * Implements Dagger's Factory, so it can stand wherever a Provider of ExploreViewModel is needed.
 */
public final class ExploreViewModel_Factory implements Factory<ExploreViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ExploreService> exploreServiceProvider;

  private final Provider<ShowsService> showsServiceProvider;

  private final Provider<VideosService> videosServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<UserService> userServiceProvider;

  /**
   * Supplies the player handed to the view model as its previewPlayer argument.
   */
  private final Provider<LocalStreamPlayer> previewPlayerProvider;

  /**
   * Stores each provider as-is, with no provider resolved yet; the same order is used by create,
   * get() and newInstance.
   */
  public ExploreViewModel_Factory(Provider<Context> contextProvider,
      Provider<ExploreService> exploreServiceProvider, Provider<ShowsService> showsServiceProvider,
      Provider<VideosService> videosServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<LocalStreamPlayer> previewPlayerProvider) {
    this.contextProvider = contextProvider;
    this.exploreServiceProvider = exploreServiceProvider;
    this.showsServiceProvider = showsServiceProvider;
    this.videosServiceProvider = videosServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.previewPlayerProvider = previewPlayerProvider;
  }

  /**
   * Resolves every provider once per call and returns a newly built view model, so repeated calls
   * never return the same ExploreViewModel, though a scoped provider may still hand each one the
   * same service.
   */
  @Override
  public ExploreViewModel get() {
    return newInstance(contextProvider.get(), exploreServiceProvider.get(), showsServiceProvider.get(), videosServiceProvider.get(), favoritesServiceProvider.get(), userServiceProvider.get(), previewPlayerProvider.get());
  }

  /**
   * Static shortcut for the constructor, taking the providers in the identical order.
   */
  public static ExploreViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ExploreService> exploreServiceProvider, Provider<ShowsService> showsServiceProvider,
      Provider<VideosService> videosServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<LocalStreamPlayer> previewPlayerProvider) {
    return new ExploreViewModel_Factory(contextProvider, exploreServiceProvider, showsServiceProvider, videosServiceProvider, favoritesServiceProvider, userServiceProvider, previewPlayerProvider);
  }

  /**
   * Builds the view model from concrete values without consulting any provider; the order here
   * must follow the ExploreViewModel constructor, or values of the wrong role would be passed
   * wherever two parameters share a type.
   */
  public static ExploreViewModel newInstance(Context context, ExploreService exploreService,
      ShowsService showsService, VideosService videosService, FavoritesService favoritesService,
      UserService userService, LocalStreamPlayer previewPlayer) {
    return new ExploreViewModel(context, exploreService, showsService, videosService, favoritesService, userService, previewPlayer);
  }
}
