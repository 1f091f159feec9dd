/*
 * Fills the userService and notificationsService fields of a PushMessagingService that already
 * exists. injectMembers resolves the UserService provider first and the NotificationsService
 * provider second, writing each result straight into the instance. Those fields therefore stay
 * unset until this method runs. The static inject methods set one field each and need no provider.
 */
package ro.telnotor.app.services;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ro.telnotor.common.services.NotificationsService;
import ro.telnotor.common.services.UserService;

public final class PushMessagingService_MembersInjector implements MembersInjector<PushMessagingService> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<NotificationsService> notificationsServiceProvider;

  public PushMessagingService_MembersInjector(Provider<UserService> userServiceProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.notificationsServiceProvider = notificationsServiceProvider;
  }

  public static MembersInjector<PushMessagingService> create(
      Provider<UserService> userServiceProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    return new PushMessagingService_MembersInjector(userServiceProvider, notificationsServiceProvider);
  }

  @Override
  public void injectMembers(PushMessagingService instance) {
    injectUserService(instance, userServiceProvider.get());
    injectNotificationsService(instance, notificationsServiceProvider.get());
  }

  public static void injectUserService(PushMessagingService instance, UserService userService) {
    // The field is assigned directly, so userService must not be private and must stay visible
    // from this package.
    instance.userService = userService;
  }

  public static void injectNotificationsService(PushMessagingService instance,
      NotificationsService notificationsService) {
    instance.notificationsService = notificationsService;
  }
}
