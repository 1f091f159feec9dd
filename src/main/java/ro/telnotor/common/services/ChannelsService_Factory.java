/*
 * Builds ChannelsService objects from a Context, a ChannelsApi and a UserService. The constructor
 * and create() only keep the three Providers, so nothing is resolved until get() runs. get() then
 * pulls one value from each Provider and hands them to newInstance(). Callers that already hold
 * the three objects can call newInstance() directly.
 */
package ro.telnotor.common.services;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.ChannelsApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChannelsService_Factory implements Factory<ChannelsService> {
  private final Provider<Context> contextProvider;

  private final Provider<ChannelsApi> channelsApiProvider;

  private final Provider<UserService> userServiceProvider;

  public ChannelsService_Factory(Provider<Context> contextProvider,
      Provider<ChannelsApi> channelsApiProvider, Provider<UserService> userServiceProvider) {
    this.contextProvider = contextProvider;
    this.channelsApiProvider = channelsApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public ChannelsService get() {
    // The Providers are asked in constructor order on every call, and every call yields a new
    // ChannelsService.
    return newInstance(contextProvider.get(), channelsApiProvider.get(), userServiceProvider.get());
  }

  public static ChannelsService_Factory create(Provider<Context> contextProvider,
      Provider<ChannelsApi> channelsApiProvider, Provider<UserService> userServiceProvider) {
    return new ChannelsService_Factory(contextProvider, channelsApiProvider, userServiceProvider);
  }

  public static ChannelsService newInstance(Context context, ChannelsApi channelsApi,
      UserService userService) {
    return new ChannelsService(context, channelsApi, userService);
  }
}
