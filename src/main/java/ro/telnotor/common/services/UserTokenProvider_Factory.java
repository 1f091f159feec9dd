/*
 * Creates UserTokenProvider objects from an AppStorage; UserService_Factory consumes the result.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.storage.AppStorage;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserTokenProvider_Factory implements Factory<UserTokenProvider> {
  // Although named for local storage, this Provider yields the AppStorage that newInstance()
  // passes on.
  private final Provider<AppStorage> localStorageProvider;

  public UserTokenProvider_Factory(Provider<AppStorage> localStorageProvider) {
    this.localStorageProvider = localStorageProvider;
  }

  @Override
  public UserTokenProvider get() {
    // A new UserTokenProvider is built on each call from the AppStorage the Provider returns.
    return newInstance(localStorageProvider.get());
  }

  public static UserTokenProvider_Factory create(
      Provider<AppStorage> localStorageProvider) {
    return new UserTokenProvider_Factory(localStorageProvider);
  }

  public static UserTokenProvider newInstance(AppStorage localStorage) {
    return new UserTokenProvider(localStorage);
  }
}
