/*
 * Supplies MessagesCenterService objects built from a MessagesCenterApi and a UserService. The
 * factory keeps both Providers and, inside get(), resolves them in that order before calling
 * newInstance(). newInstance() can also be called with instances the caller already holds.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.MessagesCenterApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessagesCenterService_Factory implements Factory<MessagesCenterService> {
  private final Provider<MessagesCenterApi> messagesCenterApiProvider;

  private final Provider<UserService> userServiceProvider;

  public MessagesCenterService_Factory(Provider<MessagesCenterApi> messagesCenterApiProvider,
      Provider<UserService> userServiceProvider) {
    this.messagesCenterApiProvider = messagesCenterApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public MessagesCenterService get() {
    // Each call produces a separate MessagesCenterService; whether the api and user service are
    // shared between those objects depends on the Providers that were supplied.
    return newInstance(messagesCenterApiProvider.get(), userServiceProvider.get());
  }

  public static MessagesCenterService_Factory create(
      Provider<MessagesCenterApi> messagesCenterApiProvider,
      Provider<UserService> userServiceProvider) {
    return new MessagesCenterService_Factory(messagesCenterApiProvider, userServiceProvider);
  }

  public static MessagesCenterService newInstance(MessagesCenterApi messagesCenterApi,
      UserService userService) {
    return new MessagesCenterService(messagesCenterApi, userService);
  }
}
