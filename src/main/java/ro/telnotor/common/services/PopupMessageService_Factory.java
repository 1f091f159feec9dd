/*
 * Creates PopupMessageService objects around a PopupMessageApi that is held in a Provider and
 * resolved only when get() is called.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.PopupMessageApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PopupMessageService_Factory implements Factory<PopupMessageService> {
  private final Provider<PopupMessageApi> popupMessageApiProvider;

  public PopupMessageService_Factory(Provider<PopupMessageApi> popupMessageApiProvider) {
    this.popupMessageApiProvider = popupMessageApiProvider;
  }

  @Override
  public PopupMessageService get() {
    // Asks the Provider again and builds a separate PopupMessageService on each call;
    // newInstance() serves callers that already hold the api.
    return newInstance(popupMessageApiProvider.get());
  }

  public static PopupMessageService_Factory create(
      Provider<PopupMessageApi> popupMessageApiProvider) {
    return new PopupMessageService_Factory(popupMessageApiProvider);
  }

  public static PopupMessageService newInstance(PopupMessageApi popupMessageApi) {
    return new PopupMessageService(popupMessageApi);
  }
}
