/*
 * Wires PlaybackAccessService, the factory with the most inputs here, from nine dependencies. They
 * are a Context, the PlaybackAccessApi and TrialApi endpoints, the UserService, ChannelsService,
 * VideosService and SubscriptionStatusService, an AntenaPlayer and a ConsentManager. All nine
 * arrive as Providers and stay unresolved until get(). ChannelsService, SubscriptionStatusService
 * and UserService each have their own factory among these files, so resolving those Providers may
 * run those factories in turn.
 */
package ro.telnotor.common.services;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.PlaybackAccessApi;
import ro.telnotor.common.api.endpoints.TrialApi;
import ro.telnotor.common.player.AntenaPlayer;
import ro.telnotor.common.services.consent.ConsentManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlaybackAccessService_Factory implements Factory<PlaybackAccessService> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaybackAccessApi> playbackAccessApiProvider;

  private final Provider<TrialApi> trialApiProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ChannelsService> channelsServiceProvider;

  private final Provider<VideosService> videosServiceProvider;

  private final Provider<SubscriptionStatusService> subscriptionStatusServiceProvider;

  // Supplies the AntenaPlayer that the constructor receives as player; the field name follows that
  // parameter, not the type.
  private final Provider<AntenaPlayer> playerProvider;

  private final Provider<ConsentManager> consentManagerProvider;

  // Only stores the nine Providers and requests no dependency, so creating the factory does not
  // build any of the services it refers to.
  public PlaybackAccessService_Factory(Provider<Context> contextProvider,
      Provider<PlaybackAccessApi> playbackAccessApiProvider, Provider<TrialApi> trialApiProvider,
      Provider<UserService> userServiceProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<VideosService> videosServiceProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<AntenaPlayer> playerProvider, Provider<ConsentManager> consentManagerProvider) {
    this.contextProvider = contextProvider;
    this.playbackAccessApiProvider = playbackAccessApiProvider;
    this.trialApiProvider = trialApiProvider;
    this.userServiceProvider = userServiceProvider;
    this.channelsServiceProvider = channelsServiceProvider;
    this.videosServiceProvider = videosServiceProvider;
    this.subscriptionStatusServiceProvider = subscriptionStatusServiceProvider;
    this.playerProvider = playerProvider;
    this.consentManagerProvider = consentManagerProvider;
  }

  @Override
  public PlaybackAccessService get() {
    // Resolves all nine Providers left to right, in the order the PlaybackAccessService
    // constructor expects, and builds a new instance on each call. Every parameter has a distinct
    // type, so reordering the arguments here would fail to compile instead of quietly passing the
    // wrong object.
    return newInstance(contextProvider.get(), playbackAccessApiProvider.get(), trialApiProvider.get(), userServiceProvider.get(), channelsServiceProvider.get(), videosServiceProvider.get(), subscriptionStatusServiceProvider.get(), playerProvider.get(), consentManagerProvider.get());
  }

  public static PlaybackAccessService_Factory create(Provider<Context> contextProvider,
      Provider<PlaybackAccessApi> playbackAccessApiProvider, Provider<TrialApi> trialApiProvider,
      Provider<UserService> userServiceProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<VideosService> videosServiceProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<AntenaPlayer> playerProvider, Provider<ConsentManager> consentManagerProvider) {
    return new PlaybackAccessService_Factory(contextProvider, playbackAccessApiProvider, trialApiProvider, userServiceProvider, channelsServiceProvider, videosServiceProvider, subscriptionStatusServiceProvider, playerProvider, consentManagerProvider);
  }

  // Takes dependencies that are already resolved, so callers holding them can build a
  // PlaybackAccessService in the same argument order without Providers.
  public static PlaybackAccessService newInstance(Context context,
      PlaybackAccessApi playbackAccessApi, TrialApi trialApi, UserService userService,
      ChannelsService channelsService, VideosService videosService,
      SubscriptionStatusService subscriptionStatusService, AntenaPlayer player,
      ConsentManager consentManager) {
    return new PlaybackAccessService(context, playbackAccessApi, trialApi, userService, channelsService, videosService, subscriptionStatusService, player, consentManager);
  }
}
