/*
 * Supplies VersionService objects built on a VersionApi, which is drawn from its Provider only
 * when get() is called.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.VersionApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VersionService_Factory implements Factory<VersionService> {
  private final Provider<VersionApi> versionApiProvider;

  public VersionService_Factory(Provider<VersionApi> versionApiProvider) {
    this.versionApiProvider = versionApiProvider;
  }

  @Override
  public VersionService get() {
    // Each call asks the Provider again and constructs a separate VersionService through
    // newInstance().
    return newInstance(versionApiProvider.get());
  }

  public static VersionService_Factory create(Provider<VersionApi> versionApiProvider) {
    return new VersionService_Factory(versionApiProvider);
  }

  public static VersionService newInstance(VersionApi versionApi) {
    return new VersionService(versionApi);
  }
}
