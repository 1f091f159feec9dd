/*
 * Builds VideosService instances for Dagger dependency injection from four providers: a Context,
 * the VideosApi endpoint, UserService and the AntenaPlayer. The providers are stored at
 * construction, and get() pulls one value from each and passes them to newInstance, which calls
 * the VideosService constructor.
 */
package ro.telnotor.common.services;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.VideosApi;
import ro.telnotor.common.player.AntenaPlayer;

public final class VideosService_Factory implements Factory<VideosService> {
  private final Provider<Context> contextProvider;

  private final Provider<VideosApi> videosApiProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<AntenaPlayer> playerProvider;

  public VideosService_Factory(Provider<Context> contextProvider,
      Provider<VideosApi> videosApiProvider, Provider<UserService> userServiceProvider,
      Provider<AntenaPlayer> playerProvider) {
    this.contextProvider = contextProvider;
    this.videosApiProvider = videosApiProvider;
    this.userServiceProvider = userServiceProvider;
    this.playerProvider = playerProvider;
  }

  /**
   * Asks every provider for a value on each call, in constructor argument order, so no
   * VideosService is kept here; any reuse depends on what the providers return.
   */
  @Override
  public VideosService get() {
    return newInstance(contextProvider.get(), videosApiProvider.get(), userServiceProvider.get(), playerProvider.get());
  }

  public static VideosService_Factory create(Provider<Context> contextProvider,
      Provider<VideosApi> videosApiProvider, Provider<UserService> userServiceProvider,
      Provider<AntenaPlayer> playerProvider) {
    return new VideosService_Factory(contextProvider, videosApiProvider, userServiceProvider, playerProvider);
  }

  /**
   * Builds directly from ready values, with no providers involved.
   */
  public static VideosService newInstance(Context context, VideosApi videosApi,
      UserService userService, AntenaPlayer player) {
    return new VideosService(context, videosApi, userService, player);
  }
}
