/*
 * Creates ExploreViewModel objects for Dagger from seven providers, one for each constructor
 * parameter. The constructor and create only store them. get resolves each provider in constructor
 * order and passes the values to newInstance, which calls the ExploreViewModel constructor.
 * Callers that already hold the seven objects can call newInstance themselves. The fields,
 * parameter lists and get share one order, so they must change together.
 */
package ro.telnotor.app.ui.home.explore;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.zenvevik.frameplayer.player.LocalStreamPlayer;

import ro.telnotor.common.services.ChannelsService;
import ro.telnotor.common.services.ExploreService;
import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.ShowsService;
import ro.telnotor.common.services.VideosService;

public final class ExploreViewModel_Factory implements Factory<ExploreViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ExploreService> exploreServiceProvider;

  private final Provider<ShowsService> showsServiceProvider;

  private final Provider<VideosService> videosServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<ChannelsService> channelsServiceProvider;

  /**
   * Supplies the LocalStreamPlayer that reaches the view model as its previewPlayer argument.
   */
  private final Provider<LocalStreamPlayer> previewPlayerProvider;

  public ExploreViewModel_Factory(Provider<Context> contextProvider,
      Provider<ExploreService> exploreServiceProvider,
      Provider<ShowsService> showsServiceProvider, Provider<VideosService> videosServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<LocalStreamPlayer> previewPlayerProvider) {
    this.contextProvider = contextProvider;
    this.exploreServiceProvider = exploreServiceProvider;
    this.showsServiceProvider = showsServiceProvider;
    this.videosServiceProvider = videosServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
    this.channelsServiceProvider = channelsServiceProvider;
    this.previewPlayerProvider = previewPlayerProvider;
  }

  /**
   * Reads the providers in order: context, explore, shows, videos, favorites, channels, preview
   * player. Each call yields a new ExploreViewModel, and an exception from any provider stops
   * before the constructor runs.
   */
  @Override
  public ExploreViewModel get() {
    return newInstance(contextProvider.get(), exploreServiceProvider.get(), showsServiceProvider.get(), videosServiceProvider.get(), favoritesServiceProvider.get(), channelsServiceProvider.get(), previewPlayerProvider.get());
  }

  /**
   * Only wraps the providers, and none of them is called until get.
   */
  public static ExploreViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ExploreService> exploreServiceProvider,
      Provider<ShowsService> showsServiceProvider, Provider<VideosService> videosServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<LocalStreamPlayer> previewPlayerProvider) {
    return new ExploreViewModel_Factory(contextProvider, exploreServiceProvider, showsServiceProvider, videosServiceProvider, favoritesServiceProvider, channelsServiceProvider, previewPlayerProvider);
  }

  /**
   * Every parameter has a distinct type, so a misordered argument list fails to compile instead of
   * wiring the wrong service.
   */
  public static ExploreViewModel newInstance(Context context, ExploreService exploreService,
      ShowsService showsService, VideosService videosService, FavoritesService favoritesService,
      ChannelsService channelsService, LocalStreamPlayer previewPlayer) {
    return new ExploreViewModel(context, exploreService, showsService, videosService, favoritesService, channelsService, previewPlayer);
  }
}
