/*
 * Creates DashboardViewModel objects for Dagger from nine providers, one for each constructor
 * parameter. The constructor and create only store the providers, and no dependency is resolved
 * until get runs. get asks every provider for a value and passes the results to newInstance, which
 * calls the DashboardViewModel constructor. newInstance can also be called directly with ready
 * objects, so it bypasses the providers. The field list, both parameter lists and the argument
 * list in get share one order, so they must change together.
 */
package ro.telnotor.app.ui.home.dashboard;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import net.zenvevik.frameplayer.player.LocalStreamPlayer;

import ro.telnotor.common.services.ChannelsService;
import ro.telnotor.common.services.DashboardService;
import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.MessagesCenterService;
import ro.telnotor.common.services.ShowsService;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.services.VideosService;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DashboardService> dashboardServiceProvider;

  private final Provider<VideosService> videosServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ShowsService> showsServiceProvider;

  private final Provider<MessagesCenterService> messagesCenterServiceProvider;

  private final Provider<ChannelsService> channelsServiceProvider;

  /**
   * Supplies the LocalStreamPlayer that reaches the view model as its previewPlayer argument.
   */
  private final Provider<LocalStreamPlayer> previewPlayerProvider;

  /**
   * Takes the providers in the same order as newInstance takes its parameters and stores them
   * without calling them.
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
   * Reads the providers in order: context, dashboard, videos, favorites, user, shows, messages
   * center, channels, then preview player. Every call builds a new DashboardViewModel. If a
   * provider throws, the constructor is never reached.
   */
  @Override
  public DashboardViewModel get() {
    return newInstance(contextProvider.get(), dashboardServiceProvider.get(), videosServiceProvider.get(), favoritesServiceProvider.get(), userServiceProvider.get(), showsServiceProvider.get(), messagesCenterServiceProvider.get(), channelsServiceProvider.get(), previewPlayerProvider.get());
  }

  /**
   * Has the same effect as the constructor, giving callers a static entry point that does not
   * invoke any provider.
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
   * Each parameter has a different type, so swapping two arguments fails to compile. Adding a
   * dependency still means editing the fields, both constructors, get and this method together.
   */
  public static DashboardViewModel newInstance(Context context, DashboardService dashboardService,
      VideosService videosService, FavoritesService favoritesService, UserService userService,
      ShowsService showsService, MessagesCenterService messagesCenterService,
      ChannelsService channelsService, LocalStreamPlayer previewPlayer) {
    return new DashboardViewModel(context, dashboardService, videosService, favoritesService, userService, showsService, messagesCenterService, channelsService, previewPlayer);
  }
}
