/*
 * Builds SubscriptionStatusService objects from a UserService alone, with no api endpoint.
 * PlaybackAccessService_Factory takes the result as one of its inputs.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SubscriptionStatusService_Factory implements Factory<SubscriptionStatusService> {
  private final Provider<UserService> userServiceProvider;

  public SubscriptionStatusService_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public SubscriptionStatusService get() {
    // The UserService Provider is read on each call, and a fresh SubscriptionStatusService is
    // returned.
    return newInstance(userServiceProvider.get());
  }

  public static SubscriptionStatusService_Factory create(
      Provider<UserService> userServiceProvider) {
    return new SubscriptionStatusService_Factory(userServiceProvider);
  }

  public static SubscriptionStatusService newInstance(UserService userService) {
    return new SubscriptionStatusService(userService);
  }
}
