/*
 * get() calls each provider once in field order and hands the results to newInstance, which
 * forwards them unchanged to the TelnoTorViewModel constructor. create is a static shortcut for
 * the constructor. Nothing is cached here, so every get() produces a separate view model.
 */
package ro.telnotor.app.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.app.services.AppNavController;
import ro.telnotor.common.player.AntenaPlayer;
import ro.telnotor.common.services.AnalyticsService;
import ro.telnotor.common.services.PlaybackAccessService;
import ro.telnotor.common.services.SubscriptionStatusService;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.services.VersionService;

/**
 * Builds TelnoTorViewModel from seven dependencies. Each one is held as a provider and resolved
 * only when get() runs.
 */
public final class TelnoTorViewModel_Factory implements Factory<TelnoTorViewModel> {
  private final Provider<AppNavController> appNavControllerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  /**
   * AppNavController_Factory also takes a UserService, so this view model may reach one both
   * directly and through the controller.
   */
  private final Provider<UserService> userServiceProvider;

  private final Provider<VersionService> versionServiceProvider;

  private final Provider<PlaybackAccessService> playbackAccessServiceProvider;

  /**
   * MuxStatsService_Factory also requests SubscriptionStatusService. Whether both receive the same
   * object depends on how that binding is provided.
   */
  private final Provider<SubscriptionStatusService> subscriptionStatusServiceProvider;

  /**
   * Asks for AntenaPlayer rather than JWPlayerAdapter, the same type
   * PlayerModule_ProvideMainPlayerFactory produces from the adapter.
   */
  private final Provider<AntenaPlayer> playerProvider;

  public TelnoTorViewModel_Factory(Provider<AppNavController> appNavControllerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider, Provider<VersionService> versionServiceProvider,
      Provider<PlaybackAccessService> playbackAccessServiceProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<AntenaPlayer> playerProvider) {
    this.appNavControllerProvider = appNavControllerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.versionServiceProvider = versionServiceProvider;
    this.playbackAccessServiceProvider = playbackAccessServiceProvider;
    this.subscriptionStatusServiceProvider = subscriptionStatusServiceProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public TelnoTorViewModel get() {
    // Arguments are resolved left to right. If the fourth provider throws, for example, the first
    // three values have already been created and are then dropped, and no view model exists.
    return newInstance(appNavControllerProvider.get(), analyticsServiceProvider.get(), userServiceProvider.get(), versionServiceProvider.get(), playbackAccessServiceProvider.get(), subscriptionStatusServiceProvider.get(), playerProvider.get());
  }

  public static TelnoTorViewModel_Factory create(
      Provider<AppNavController> appNavControllerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<UserService> userServiceProvider, Provider<VersionService> versionServiceProvider,
      Provider<PlaybackAccessService> playbackAccessServiceProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<AntenaPlayer> playerProvider) {
    // This method checks nothing, so a null provider only shows up as a NullPointerException when
    // get() runs.
    return new TelnoTorViewModel_Factory(appNavControllerProvider, analyticsServiceProvider, userServiceProvider, versionServiceProvider, playbackAccessServiceProvider, subscriptionStatusServiceProvider, playerProvider);
  }

  /**
   * The parameter order mirrors the TelnoTorViewModel constructor. The seven types all differ,
   * so a swapped pair will not compile. Adding a second parameter of an existing type would remove
   * that guard.
   */
  public static TelnoTorViewModel newInstance(AppNavController appNavController,
      AnalyticsService analyticsService, UserService userService,
      VersionService versionService, PlaybackAccessService playbackAccessService,
      SubscriptionStatusService subscriptionStatusService, AntenaPlayer player) {
    return new TelnoTorViewModel(appNavController, analyticsService, userService, versionService, playbackAccessService, subscriptionStatusService, player);
  }
}
