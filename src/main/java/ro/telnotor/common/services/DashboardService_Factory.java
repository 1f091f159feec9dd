/*
 * Produces DashboardService objects whose single dependency, a DashboardApi, is read from a
 * Provider only when get() runs.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.DashboardApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardService_Factory implements Factory<DashboardService> {
  private final Provider<DashboardApi> dashboardApiProvider;

  public DashboardService_Factory(Provider<DashboardApi> dashboardApiProvider) {
    this.dashboardApiProvider = dashboardApiProvider;
  }

  @Override
  public DashboardService get() {
    // No instance is cached here, so each call constructs another DashboardService around the
    // value the Provider returns.
    return newInstance(dashboardApiProvider.get());
  }

  public static DashboardService_Factory create(Provider<DashboardApi> dashboardApiProvider) {
    return new DashboardService_Factory(dashboardApiProvider);
  }

  public static DashboardService newInstance(DashboardApi dashboardApi) {
    return new DashboardService(dashboardApi);
  }
}
