/*
 * Builds SettingsViewModel instances for Dagger: the factory stores a Provider of the
 * notifications service, and each get call asks that Provider for a service and passes it to the
 * view model constructor through newInstance.
 */
package ro.telnotor.app.ui.profile.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.NotificationsService;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<NotificationsService> notificationsServiceProvider;

  public SettingsViewModel_Factory(
      Provider<NotificationsService> notificationsServiceProvider) {
    this.notificationsServiceProvider = notificationsServiceProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The Provider is queried on every call, so whether view models share one service depends on
    // that binding's scope.
    return newInstance(notificationsServiceProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<NotificationsService> notificationsServiceProvider) {
    return new SettingsViewModel_Factory(notificationsServiceProvider);
  }

  public static SettingsViewModel newInstance(NotificationsService notificationsService) {
    return new SettingsViewModel(notificationsService);
  }
}
