/*
 * Supplies PreferencesService objects whose PreferencesApi dependency is taken from a stored
 * Provider at the moment get() runs.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.PreferencesApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferencesService_Factory implements Factory<PreferencesService> {
  private final Provider<PreferencesApi> preferencesApiProvider;

  public PreferencesService_Factory(Provider<PreferencesApi> preferencesApiProvider) {
    this.preferencesApiProvider = preferencesApiProvider;
  }

  @Override
  public PreferencesService get() {
    // The factory caches nothing, so repeated calls give distinct PreferencesService objects, each
    // built by newInstance().
    return newInstance(preferencesApiProvider.get());
  }

  public static PreferencesService_Factory create(
      Provider<PreferencesApi> preferencesApiProvider) {
    return new PreferencesService_Factory(preferencesApiProvider);
  }

  public static PreferencesService newInstance(PreferencesApi preferencesApi) {
    return new PreferencesService(preferencesApi);
  }
}
