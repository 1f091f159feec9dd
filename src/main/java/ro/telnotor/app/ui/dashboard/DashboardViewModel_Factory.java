/*
 * Builds DashboardViewModel instances for Dagger from nine providers: a Context, seven services
 * and a LocalStreamPlayer used as the preview player. The constructor and create only store the
 * providers, so nothing is resolved until get() runs. Each get() call pulls one value from every
 * provider and hands them to newInstance, which calls the view model constructor.
 */
package ro.telnotor.app.ui.dashboard;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.zenvevik.frameplayer.player.LocalStreamPlayer;

import ro.telnotor.common.services.ChannelsService;
import ro.telnotor.common.services.DashboardService;
import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.MessagesCenterService;
import ro.telnotor.common.services.ShowsService;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.services.VideosService;

/**
 * A Dagger Factory, so callers can hold it as a Provider and ask for a fresh view model each time.
 */
public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Each provider field is final and set once, so one factory always draws from the same nine
   * sources for its whole life.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DashboardService> dashboardServiceProvider;

  private final Provider<VideosService> videosServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ShowsService> showsServiceProvider;

  private final Provider<MessagesCenterService> messagesCenterServiceProvider;

  private final Provider<ChannelsService> channelsServiceProvider;

  private final Provider<LocalStreamPlayer> previewPlayerProvider;

  /**
   * Only stores the providers; no provider is called here, so building the factory can't fail on a
   * dependency that isn't ready yet.
   */
  public DashboardViewModel_Factory(Provider<Context> contextProvider,
      Provider<DashboardService> dashboardServiceProvider,
      Provider<VideosService> videosServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<UserService> userServiceProvider, Provider<ShowsService> showsServiceProvider,
      Provider<MessagesCenterService> messagesCenterServiceProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<LocalStreamPlayer> previewPlayerProvider) {
    this.contextProvider = contextProvider;
    this.dashboardServiceProvider = dashboardServiceProvider;
    this.videosServiceProvider = videosServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.showsServiceProvider = showsServiceProvider;
    this.messagesCenterServiceProvider = messagesCenterServiceProvider;
    this.channelsServiceProvider = channelsServiceProvider;
    this.previewPlayerProvider = previewPlayerProvider;
  }

  /**
   * Calls each provider exactly once per call, in field order, then builds a new view model. So
   * two get() calls give two distinct view models, while whether they share a service depends on
   * how that provider is scoped.
   */
  @Override
  public DashboardViewModel get() {
    return newInstance(contextProvider.get(), dashboardServiceProvider.get(), videosServiceProvider.get(), favoritesServiceProvider.get(), userServiceProvider.get(), showsServiceProvider.get(), messagesCenterServiceProvider.get(), channelsServiceProvider.get(), previewPlayerProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same argument order, for code that wires
   * factories without calling new.
   */
  public static DashboardViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DashboardService> dashboardServiceProvider,
      Provider<VideosService> videosServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<UserService> userServiceProvider, Provider<ShowsService> showsServiceProvider,
      Provider<MessagesCenterService> messagesCenterServiceProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<LocalStreamPlayer> previewPlayerProvider) {
    return new DashboardViewModel_Factory(contextProvider, dashboardServiceProvider, videosServiceProvider, favoritesServiceProvider, userServiceProvider, showsServiceProvider, messagesCenterServiceProvider, channelsServiceProvider, previewPlayerProvider);
  }

  /**
   * Takes already-resolved dependencies and passes them straight to the constructor in the same
   * order. Tests or other wiring can use it to skip the providers; if the view model constructor's
   * parameters change, this call and get() must change with it.
   */
  public static DashboardViewModel newInstance(Context context,
      DashboardService dashboardService, VideosService videosService,
      FavoritesService favoritesService, UserService userService, ShowsService showsService,
      MessagesCenterService messagesCenterService, ChannelsService channelsService,
      LocalStreamPlayer previewPlayer) {
    return new DashboardViewModel(context, dashboardService, videosService, favoritesService, userService, showsService, messagesCenterService, channelsService, previewPlayer);
  }
}
