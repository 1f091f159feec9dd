/*
 * Builds MessageCenterViewModel objects for Dagger from two providers, one for the messages-center
 * service and one for the user service. Each get() call resolves both providers and passes the
 * results to newInstance, which runs the view model constructor; create() is the static entry that
 * wraps the providers in a new factory.
 */
package ro.telnotor.app.ui.messagecenter;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.MessagesCenterService;
import ro.telnotor.common.services.UserService;

public final class MessageCenterViewModel_Factory implements Factory<MessageCenterViewModel> {
  private final Provider<MessagesCenterService> messagesCenterServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public MessageCenterViewModel_Factory(
      Provider<MessagesCenterService> messagesCenterServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.messagesCenterServiceProvider = messagesCenterServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public MessageCenterViewModel get() {
    // Providers are queried anew on every call; this factory caches nothing between calls.
    return newInstance(messagesCenterServiceProvider.get(), userServiceProvider.get());
  }

  public static MessageCenterViewModel_Factory create(
      Provider<MessagesCenterService> messagesCenterServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new MessageCenterViewModel_Factory(messagesCenterServiceProvider, userServiceProvider);
  }

  public static MessageCenterViewModel newInstance(MessagesCenterService messagesCenterService,
      UserService userService) {
    return new MessageCenterViewModel(messagesCenterService, userService);
  }
}
