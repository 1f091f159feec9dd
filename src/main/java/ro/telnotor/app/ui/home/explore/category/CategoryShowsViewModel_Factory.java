/*
 * Builds CategoryShowsViewModel instances for Dagger. The three providers are stored at
 * construction. Each get() call reads a Context, an ExploreService and a UserService from them and
 * passes those to newInstance, which calls the constructor in that same order.
 */
package ro.telnotor.app.ui.home.explore.category;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.ExploreService;
import ro.telnotor.common.services.UserService;

public final class CategoryShowsViewModel_Factory implements Factory<CategoryShowsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ExploreService> exploreServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public CategoryShowsViewModel_Factory(Provider<Context> contextProvider,
      Provider<ExploreService> exploreServiceProvider, Provider<UserService> userServiceProvider) {
    this.contextProvider = contextProvider;
    this.exploreServiceProvider = exploreServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public CategoryShowsViewModel get() {
    // Each call builds a fresh view model and reads every provider again in constructor order, so
    // the argument order here must stay in step with newInstance.
    return newInstance(contextProvider.get(), exploreServiceProvider.get(), userServiceProvider.get());
  }

  public static CategoryShowsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ExploreService> exploreServiceProvider, Provider<UserService> userServiceProvider) {
    return new CategoryShowsViewModel_Factory(contextProvider, exploreServiceProvider, userServiceProvider);
  }

  public static CategoryShowsViewModel newInstance(Context context, ExploreService exploreService,
      UserService userService) {
    return new CategoryShowsViewModel(context, exploreService, userService);
  }
}
