/*
 * Supplies GmsBillingService objects to Dagger by holding providers for the OrdersApi endpoint,
 * AppStorage and UserService. Callers obtain the factory through create(), and each get() resolves
 * the three providers and hands the results to newInstance, which runs the GmsBillingService
 * constructor.
 */
package ro.telnotor.common.services.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.OrdersApi;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.storage.AppStorage;

public final class GmsBillingService_Factory implements Factory<GmsBillingService> {
  private final Provider<OrdersApi> ordersApiProvider;

  private final Provider<AppStorage> appStorageProvider;

  private final Provider<UserService> userServiceProvider;

  public GmsBillingService_Factory(Provider<OrdersApi> ordersApiProvider,
      Provider<AppStorage> appStorageProvider, Provider<UserService> userServiceProvider) {
    this.ordersApiProvider = ordersApiProvider;
    this.appStorageProvider = appStorageProvider;
    this.userServiceProvider = userServiceProvider;
  }

  /**
   * Every call resolves the providers again and returns a new GmsBillingService; this factory
   * keeps no instance between calls.
   */
  @Override
  public GmsBillingService get() {
    return newInstance(ordersApiProvider.get(), appStorageProvider.get(), userServiceProvider.get());
  }

  public static GmsBillingService_Factory create(Provider<OrdersApi> ordersApiProvider,
      Provider<AppStorage> appStorageProvider, Provider<UserService> userServiceProvider) {
    return new GmsBillingService_Factory(ordersApiProvider, appStorageProvider, userServiceProvider);
  }

  /**
   * Arguments pass through unchanged, in constructor order.
   */
  public static GmsBillingService newInstance(OrdersApi ordersApi, AppStorage appStorage,
      UserService userService) {
    return new GmsBillingService(ordersApi, appStorage, userService);
  }
}
