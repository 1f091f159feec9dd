/*
 * Builds VideoPlayerViewModel objects from nine dependencies. The constructor or create stores one
 * Provider per dependency. Each get call asks every provider for a value and passes the results to
 * newInstance, which calls the view model constructor directly. newInstance can also be called
 * alone with values already in hand. The argument order is the same in the constructor, create,
 * get and newInstance, and it must match the view model constructor.
 */
package ro.telnotor.app.ui.player;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.player.AntenaPlayer;
import ro.telnotor.common.services.AnalyticsService;
import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.PlaybackAccessService;
import ro.telnotor.common.services.ShowsService;
import ro.telnotor.common.services.SubscriptionStatusService;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.services.VideosService;

public final class VideoPlayerViewModel_Factory implements Factory<VideoPlayerViewModel> {
  /**
   * Providers are stored rather than resolved values, so every get call asks them again. Whether a
   * provider hands back a shared or a fresh object depends on its own binding.
   */
  private final Provider<UserService> userServiceProvider;

  private final Provider<PlaybackAccessService> playbackAccessServiceProvider;

  private final Provider<SubscriptionStatusService> subscriptionStatusServiceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<VideosService> videosServiceProvider;

  private final Provider<ShowsService> showsServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<AntenaPlayer> playerProvider;

  /**
   * Only stores the providers; no dependency is resolved until get runs. A null provider is
   * accepted here and fails with NullPointerException only when get dereferences it.
   */
  public VideoPlayerViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<PlaybackAccessService> playbackAccessServiceProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<Context> contextProvider, Provider<VideosService> videosServiceProvider,
      Provider<ShowsService> showsServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider, Provider<AntenaPlayer> playerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.playbackAccessServiceProvider = playbackAccessServiceProvider;
    this.subscriptionStatusServiceProvider = subscriptionStatusServiceProvider;
    this.contextProvider = contextProvider;
    this.videosServiceProvider = videosServiceProvider;
    this.showsServiceProvider = showsServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public VideoPlayerViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order,
    // from the user service to the player. Each call yields a distinct view model.
    return newInstance(userServiceProvider.get(), playbackAccessServiceProvider.get(), subscriptionStatusServiceProvider.get(), contextProvider.get(), videosServiceProvider.get(), showsServiceProvider.get(), favoritesServiceProvider.get(), analyticsServiceProvider.get(), playerProvider.get());
  }

  /**
   * Does the same as the constructor and caches nothing, so two calls give two factories sharing
   * the same providers.
   */
  public static VideoPlayerViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<PlaybackAccessService> playbackAccessServiceProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<Context> contextProvider, Provider<VideosService> videosServiceProvider,
      Provider<ShowsService> showsServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider, Provider<AntenaPlayer> playerProvider) {
    return new VideoPlayerViewModel_Factory(userServiceProvider, playbackAccessServiceProvider, subscriptionStatusServiceProvider, contextProvider, videosServiceProvider, showsServiceProvider, favoritesServiceProvider, analyticsServiceProvider, playerProvider);
  }

  /**
   * Skips provider lookup entirely; get relies on this parameter order.
   */
  public static VideoPlayerViewModel newInstance(UserService userService,
      PlaybackAccessService playbackAccessService,
      SubscriptionStatusService subscriptionStatusService, Context context,
      VideosService videosService, ShowsService showsService, FavoritesService favoritesService,
      AnalyticsService analyticsService, AntenaPlayer player) {
    return new VideoPlayerViewModel(userService, playbackAccessService, subscriptionStatusService, context, videosService, showsService, favoritesService, analyticsService, player);
  }
}
