/*
 * Builds ProfileService objects from two endpoints, a UserApi and a TvApi, and needs no
 * UserService. The Providers are kept as passed and are resolved only within get().
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.TvApi;
import ro.telnotor.common.api.endpoints.UserApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileService_Factory implements Factory<ProfileService> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<TvApi> tvApiProvider;

  public ProfileService_Factory(Provider<UserApi> userApiProvider,
      Provider<TvApi> tvApiProvider) {
    this.userApiProvider = userApiProvider;
    this.tvApiProvider = tvApiProvider;
  }

  @Override
  public ProfileService get() {
    // The UserApi is requested before the TvApi, and each call constructs a new ProfileService
    // from them.
    return newInstance(userApiProvider.get(), tvApiProvider.get());
  }

  public static ProfileService_Factory create(Provider<UserApi> userApiProvider,
      Provider<TvApi> tvApiProvider) {
    return new ProfileService_Factory(userApiProvider, tvApiProvider);
  }

  public static ProfileService newInstance(UserApi userApi, TvApi tvApi) {
    return new ProfileService(userApi, tvApi);
  }
}
