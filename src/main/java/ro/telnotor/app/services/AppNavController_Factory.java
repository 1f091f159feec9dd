/*
 * Creates an AppNavController from a UserService. get() resolves the service from its provider and
 * passes it to newInstance, which callers can also use directly alongside create.
 */
package ro.telnotor.app.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.UserService;

public final class AppNavController_Factory implements Factory<AppNavController> {
  private final Provider<UserService> userServiceProvider;

  public AppNavController_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public AppNavController get() {
    // This class caches nothing, so every call builds a separate AppNavController.
    return newInstance(userServiceProvider.get());
  }

  public static AppNavController_Factory create(Provider<UserService> userServiceProvider) {
    return new AppNavController_Factory(userServiceProvider);
  }

  public static AppNavController newInstance(UserService userService) {
    return new AppNavController(userService);
  }
}
