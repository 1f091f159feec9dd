/*
 * Creates ShowsService objects backed by a ShowsApi, which is fetched from the stored Provider
 * only when get() runs.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.ShowsApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShowsService_Factory implements Factory<ShowsService> {
  private final Provider<ShowsApi> showsApiProvider;

  public ShowsService_Factory(Provider<ShowsApi> showsApiProvider) {
    this.showsApiProvider = showsApiProvider;
  }

  @Override
  public ShowsService get() {
    // No instance is retained, so each call returns a new ShowsService built through
    // newInstance().
    return newInstance(showsApiProvider.get());
  }

  public static ShowsService_Factory create(Provider<ShowsApi> showsApiProvider) {
    return new ShowsService_Factory(showsApiProvider);
  }

  public static ShowsService newInstance(ShowsApi showsApi) {
    return new ShowsService(showsApi);
  }
}
