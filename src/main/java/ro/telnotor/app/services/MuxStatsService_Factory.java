/*
 * Builds a MuxStatsService from an Android Context, an OkHttpClient, a MuxStatsApi, a
 * SubscriptionStatusService and the JWPlayerAdapter. The constructor only stores the five
 * providers, and nothing is resolved until get(). get() calls each provider once and passes the
 * results to newInstance in the service constructor's order. create and newInstance are static
 * entry points that build the factory or the service without an existing factory.
 */
package ro.telnotor.app.services;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import ro.telnotor.app.player.JWPlayerAdapter;
import ro.telnotor.common.api.endpoints.MuxStatsApi;
import ro.telnotor.common.services.SubscriptionStatusService;

public final class MuxStatsService_Factory implements Factory<MuxStatsService> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<MuxStatsApi> muxStatsApiProvider;

  private final Provider<SubscriptionStatusService> subscriptionStatusServiceProvider;

  /**
   * Requests the concrete JWPlayerAdapter, not AntenaPlayer, so this service depends on the
   * adapter binding itself.
   */
  private final Provider<JWPlayerAdapter> playerProvider;

  public MuxStatsService_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<MuxStatsApi> muxStatsApiProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<JWPlayerAdapter> playerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.muxStatsApiProvider = muxStatsApiProvider;
    this.subscriptionStatusServiceProvider = subscriptionStatusServiceProvider;
    this.playerProvider = playerProvider;
  }

  @Override
  public MuxStatsService get() {
    // Providers are called left to right, so if one throws, the later ones are never called and no
    // service is built.
    return newInstance(contextProvider.get(), okHttpClientProvider.get(), muxStatsApiProvider.get(), subscriptionStatusServiceProvider.get(), playerProvider.get());
  }

  public static MuxStatsService_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<MuxStatsApi> muxStatsApiProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider,
      Provider<JWPlayerAdapter> playerProvider) {
    return new MuxStatsService_Factory(contextProvider, okHttpClientProvider, muxStatsApiProvider, subscriptionStatusServiceProvider, playerProvider);
  }

  public static MuxStatsService newInstance(Context context, OkHttpClient okHttpClient,
      MuxStatsApi muxStatsApi, SubscriptionStatusService subscriptionStatusService,
      JWPlayerAdapter player) {
    return new MuxStatsService(context, okHttpClient, muxStatsApi, subscriptionStatusService, player);
  }
}
