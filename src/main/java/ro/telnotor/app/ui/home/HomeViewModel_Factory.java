/*
 * Creates HomeViewModel objects for Dagger from one provider per constructor dependency. The
 * providers are stored and not asked for values until get runs. get reads each provider in
 * constructor order and passes the values to newInstance. newInstance calls the constructor
 * directly, so code that already holds a Context, UserService and ExploreService can skip the
 * providers.
 */
package ro.telnotor.app.ui.home;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.ExploreService;
import ro.telnotor.common.services.UserService;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<ExploreService> exploreServiceProvider;

  public HomeViewModel_Factory(Provider<Context> contextProvider,
      Provider<UserService> userServiceProvider, Provider<ExploreService> exploreServiceProvider) {
    this.contextProvider = contextProvider;
    this.userServiceProvider = userServiceProvider;
    this.exploreServiceProvider = exploreServiceProvider;
  }

  /**
   * Each call asks all three providers again and builds a new HomeViewModel, because nothing is
   * cached here.
   */
  @Override
  public HomeViewModel get() {
    return newInstance(contextProvider.get(), userServiceProvider.get(), exploreServiceProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<UserService> userServiceProvider, Provider<ExploreService> exploreServiceProvider) {
    return new HomeViewModel_Factory(contextProvider, userServiceProvider, exploreServiceProvider);
  }

  public static HomeViewModel newInstance(Context context, UserService userService,
      ExploreService exploreService) {
    return new HomeViewModel(context, userService, exploreService);
  }
}
