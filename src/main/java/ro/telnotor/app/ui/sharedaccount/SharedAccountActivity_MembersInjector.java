/*
 * Fills the userTokenProvider and userService fields of an existing SharedAccountActivity.
 * injectMembers takes one value from each stored Provider and passes it to the matching static
 * setter, which writes the field directly.
 */
package ro.telnotor.app.ui.sharedaccount;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ro.telnotor.common.services.UserService;
import ro.telnotor.common.services.UserTokenProvider;

public final class SharedAccountActivity_MembersInjector implements MembersInjector<SharedAccountActivity> {
  private final Provider<UserTokenProvider> userTokenProvider;

  private final Provider<UserService> userServiceProvider;

  public SharedAccountActivity_MembersInjector(Provider<UserTokenProvider> userTokenProvider,
      Provider<UserService> userServiceProvider) {
    this.userTokenProvider = userTokenProvider;
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<SharedAccountActivity> create(
      Provider<UserTokenProvider> userTokenProvider, Provider<UserService> userServiceProvider) {
    return new SharedAccountActivity_MembersInjector(userTokenProvider, userServiceProvider);
  }

  @Override
  public void injectMembers(SharedAccountActivity instance) {
    // The token provider is set before the user service, and each get returns a new or a shared
    // object depending on that binding's scope.
    injectUserTokenProvider(instance, userTokenProvider.get());
    injectUserService(instance, userServiceProvider.get());
  }

  /**
   * Static, so it can be called with a value that has already been obtained; the field must be
   * visible from this package, and any value already in it is overwritten.
   */
  public static void injectUserTokenProvider(SharedAccountActivity instance,
      UserTokenProvider userTokenProvider) {
    instance.userTokenProvider = userTokenProvider;
  }

  /**
   * Same pattern as the token setter: it assigns the given service with no null check.
   */
  public static void injectUserService(SharedAccountActivity instance, UserService userService) {
    instance.userService = userService;
  }
}
