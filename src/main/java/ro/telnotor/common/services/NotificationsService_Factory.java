/*
 * Builds NotificationsService objects from a NotificationsApi and an AppStorage. It takes no
 * UserService, while UserService_Factory asks for a NotificationsService, so this factory sits
 * below UserService in the chain of dependencies. Both Providers stay unresolved until get() runs.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.NotificationsApi;
import ro.telnotor.common.storage.AppStorage;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationsService_Factory implements Factory<NotificationsService> {
  private final Provider<NotificationsApi> notificationsApiProvider;

  private final Provider<AppStorage> appStorageProvider;

  public NotificationsService_Factory(Provider<NotificationsApi> notificationsApiProvider,
      Provider<AppStorage> appStorageProvider) {
    this.notificationsApiProvider = notificationsApiProvider;
    this.appStorageProvider = appStorageProvider;
  }

  @Override
  public NotificationsService get() {
    // Both Providers are resolved on each call, the NotificationsApi first, and a fresh
    // NotificationsService is returned.
    return newInstance(notificationsApiProvider.get(), appStorageProvider.get());
  }

  public static NotificationsService_Factory create(
      Provider<NotificationsApi> notificationsApiProvider,
      Provider<AppStorage> appStorageProvider) {
    return new NotificationsService_Factory(notificationsApiProvider, appStorageProvider);
  }

  public static NotificationsService newInstance(NotificationsApi notificationsApi,
      AppStorage appStorage) {
    return new NotificationsService(notificationsApi, appStorage);
  }
}
