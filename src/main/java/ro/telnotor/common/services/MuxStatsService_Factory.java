/*
 * Builds MuxStatsService instances from four providers: a Context, an OkHttpClient, the
 * MuxStatsApi endpoint and a SubscriptionStatusService. The constructor and create only save the
 * providers; get() resolves each one once and hands all four to newInstance, which calls the
 * service constructor.
 */
package ro.telnotor.common.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ro.telnotor.common.api.endpoints.MuxStatsApi;

/**
 * A Dagger Factory for the service; any caching of the built service happens in whatever component
 * holds this factory, not here.
 */
public final class MuxStatsService_Factory implements Factory<MuxStatsService> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<MuxStatsApi> muxStatsApiProvider;

  /**
   * Supplies the SubscriptionStatusService the stats service receives, drawn from the same graph
   * as the other three dependencies.
   */
  private final Provider<SubscriptionStatusService> subscriptionStatusServiceProvider;

  public MuxStatsService_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<MuxStatsApi> muxStatsApiProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.muxStatsApiProvider = muxStatsApiProvider;
    this.subscriptionStatusServiceProvider = subscriptionStatusServiceProvider;
  }

  /**
   * Resolves the four providers in field order, once per call, and returns a new MuxStatsService
   * each time.
   */
  @Override
  public MuxStatsService get() {
    return newInstance(contextProvider.get(), okHttpClientProvider.get(), muxStatsApiProvider.get(), subscriptionStatusServiceProvider.get());
  }

  public static MuxStatsService_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<MuxStatsApi> muxStatsApiProvider,
      Provider<SubscriptionStatusService> subscriptionStatusServiceProvider) {
    return new MuxStatsService_Factory(contextProvider, okHttpClientProvider, muxStatsApiProvider, subscriptionStatusServiceProvider);
  }

  /**
   * Creates the service from ready values, skipping providers; its parameter order mirrors the
   * MuxStatsService constructor and must change with it.
   */
  public static MuxStatsService newInstance(Context context, OkHttpClient okHttpClient,
      MuxStatsApi muxStatsApi, SubscriptionStatusService subscriptionStatusService) {
    return new MuxStatsService(context, okHttpClient, muxStatsApi, subscriptionStatusService);
  }
}
