/*
 * Builds a MainActivityViewModel from a UserService and a NotificationsService. get() asks each
 * provider for a value, the user service first, and hands both to newInstance. newInstance calls
 * the view model constructor with the arguments in that same order. create and newInstance are
 * static entry points for building the factory or the view model directly.
 */
package ro.telnotor.app.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.NotificationsService;
import ro.telnotor.common.services.UserService;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<NotificationsService> notificationsServiceProvider;

  public MainActivityViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.notificationsServiceProvider = notificationsServiceProvider;
  }

  @Override
  public MainActivityViewModel get() {
    return newInstance(userServiceProvider.get(), notificationsServiceProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<UserService> userServiceProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    return new MainActivityViewModel_Factory(userServiceProvider, notificationsServiceProvider);
  }

  public static MainActivityViewModel newInstance(UserService userService,
      NotificationsService notificationsService) {
    // The two parameter types differ, so passing them in swapped order would not compile.
    return new MainActivityViewModel(userService, notificationsService);
  }
}
