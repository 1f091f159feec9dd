/*
 * Builds LiveViewModel instances from eight dependencies: a Context, the dashboard, channels,
 * user, favorites, playback-access and subscription-status services, and an AntenaPlayer. The
 * constructor stores one provider per dependency. Each get() call asks every provider once and
 * forwards the results to newInstance, which calls the LiveViewModel constructor with the same
 * argument order. create() is a static wrapper over the constructor for callers that already hold
 * the providers.
 */
package ro.telnotor.app.ui.live;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.player.AntenaPlayer;
import ro.telnotor.common.services.ChannelsService;
import ro.telnotor.common.services.DashboardService;
import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.PlaybackAccessService;
import ro.telnotor.common.services.SubscriptionStatusService;
import ro.telnotor.common.services.UserService;

public final class LiveViewModel_Factory implements Factory<LiveViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DashboardService> dashboardServiceProvider;

  private final Provider<ChannelsService> channelsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<PlaybackAccessService> playbackAccessServiceProvider;

  private final Provider<SubscriptionStatusService> subscriptionStatusServiceProvider;

  /**
   * Supplies the player instance that the view model receives as its last constructor argument.
   */
  private final Provider<AntenaPlayer> playerProvider;

  public LiveViewModel_Factory(Provider<Context> contextProvider,
      Provider<DashboardService> dashboardServiceProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<PlaybackAccessService> playbackAccessServiceProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<AntenaPlayer> playerProvider) {
    this.contextProvider = contextProvider;
    this.dashboardServiceProvider = dashboardServiceProvider;
    this.channelsServiceProvider = channelsServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
    this.playbackAccessServiceProvider = playbackAccessServiceProvider;
    this.subscriptionStatusServiceProvider = subscriptionStatusServiceProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public LiveViewModel get() {
    // Providers are read left to right in constructor order, so any provider that creates an
    // object or throws does so in that sequence. Every call yields a new LiveViewModel.
    return newInstance(contextProvider.get(), dashboardServiceProvider.get(), channelsServiceProvider.get(), userServiceProvider.get(), favoritesServiceProvider.get(), playbackAccessServiceProvider.get(), subscriptionStatusServiceProvider.get(), playerProvider.get());
  }

  /**
   * Every parameter has a distinct type, so a mismatched argument order fails to compile rather
   * than wiring the wrong service.
   */
  public static LiveViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DashboardService> dashboardServiceProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<PlaybackAccessService> playbackAccessServiceProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<AntenaPlayer> playerProvider) {
    return new LiveViewModel_Factory(contextProvider, dashboardServiceProvider, channelsServiceProvider, userServiceProvider, favoritesServiceProvider, playbackAccessServiceProvider, subscriptionStatusServiceProvider, playerProvider);
  }

  /**
   * Lets callers that already hold the eight dependencies build the view model directly, skipping
   * the providers. It adds no checks, so null arguments pass straight to the constructor.
   */
  public static LiveViewModel newInstance(Context context, DashboardService dashboardService,
      ChannelsService channelsService, UserService userService,
      FavoritesService favoritesService, PlaybackAccessService playbackAccessService,
      SubscriptionStatusService subscriptionStatusService, AntenaPlayer player) {
    return new LiveViewModel(context, dashboardService, channelsService, userService, favoritesService, playbackAccessService, subscriptionStatusService, player);
  }
}
