/*
 * Builds HmsBillingService instances from three providers. On each call, get asks the orders API,
 * app storage and user service providers for values in that order and passes them to newInstance,
 * which calls the service constructor. create wraps the providers into a new factory, while
 * newInstance lets code that already holds the three dependencies build the service directly.
 */
package ro.telnotor.common.services.billing;

import dagger.internal.Factory;

import javax.inject.Provider;

import ro.telnotor.common.api.endpoints.OrdersApi;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.storage.AppStorage;

public final class HmsBillingService_Factory implements Factory<HmsBillingService> {
  private final Provider<OrdersApi> ordersApiProvider;

  private final Provider<AppStorage> appStorageProvider;

  private final Provider<UserService> userServiceProvider;

  public HmsBillingService_Factory(Provider<OrdersApi> ordersApiProvider,
      Provider<AppStorage> appStorageProvider, Provider<UserService> userServiceProvider) {
    this.ordersApiProvider = ordersApiProvider;
    this.appStorageProvider = appStorageProvider;
    this.userServiceProvider = userServiceProvider;
  }

  /**
   * Nothing is cached, so every call builds a new HmsBillingService from whatever the providers
   * return at that moment.
   */
  @Override
  public HmsBillingService get() {
    return newInstance(ordersApiProvider.get(), appStorageProvider.get(), userServiceProvider.get());
  }

  public static HmsBillingService_Factory create(Provider<OrdersApi> ordersApiProvider,
      Provider<AppStorage> appStorageProvider, Provider<UserService> userServiceProvider) {
    return new HmsBillingService_Factory(ordersApiProvider, appStorageProvider, userServiceProvider);
  }

  public static HmsBillingService newInstance(OrdersApi ordersApi, AppStorage appStorage,
      UserService userService) {
    return new HmsBillingService(ordersApi, appStorage, userService);
  }
}
