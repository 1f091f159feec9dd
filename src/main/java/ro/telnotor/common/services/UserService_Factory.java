/*
 * Assembles UserService from a UserTokenProvider, an AppStorage, the AuthApi and UserApi
 * endpoints, and a NotificationsService. Several other factories here take a UserService. This one
 * instead draws on UserTokenProvider_Factory and NotificationsService_Factory, whose products need
 * only AppStorage, plus a NotificationsApi for notifications.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.AuthApi;
import ro.telnotor.common.api.endpoints.UserApi;
import ro.telnotor.common.storage.AppStorage;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserService_Factory implements Factory<UserService> {
  // Despite its name, this field is a Provider of UserTokenProvider; get() unwraps it to obtain
  // the actual token provider.
  private final Provider<UserTokenProvider> userTokenProvider;

  private final Provider<AppStorage> appStorageProvider;

  private final Provider<AuthApi> authApiProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<NotificationsService> notificationsServiceProvider;

  public UserService_Factory(Provider<UserTokenProvider> userTokenProvider,
      Provider<AppStorage> appStorageProvider, Provider<AuthApi> authApiProvider,
      Provider<UserApi> userApiProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    this.userTokenProvider = userTokenProvider;
    this.appStorageProvider = appStorageProvider;
    this.authApiProvider = authApiProvider;
    this.userApiProvider = userApiProvider;
    this.notificationsServiceProvider = notificationsServiceProvider;
  }

  @Override
  public UserService get() {
    // Resolves the five Providers in constructor order and returns a new UserService on each call.
    return newInstance(userTokenProvider.get(), appStorageProvider.get(), authApiProvider.get(), userApiProvider.get(), notificationsServiceProvider.get());
  }

  public static UserService_Factory create(Provider<UserTokenProvider> userTokenProvider,
      Provider<AppStorage> appStorageProvider, Provider<AuthApi> authApiProvider,
      Provider<UserApi> userApiProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    return new UserService_Factory(userTokenProvider, appStorageProvider, authApiProvider, userApiProvider, notificationsServiceProvider);
  }

  // Accepts resolved dependencies directly, in the same order as the UserService constructor.
  public static UserService newInstance(UserTokenProvider userTokenProvider,
      AppStorage appStorage, AuthApi authApi, UserApi userApi,
      NotificationsService notificationsService) {
    return new UserService(userTokenProvider, appStorage, authApi, userApi, notificationsService);
  }
}
