/*
 * Builds CategoryShowsViewModel instances from three providers: a Context, an ExploreService and a
 * UserService. The constructor and create only keep the providers; get() resolves all three once
 * per call and passes them to newInstance, which runs the view model constructor.
 */
package ro.telnotor.app.ui.explore;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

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

  /**
   * Every call resolves each provider again and returns a new view model; argument order must
   * match newInstance.
   */
  @Override
  public CategoryShowsViewModel get() {
    return newInstance(contextProvider.get(), exploreServiceProvider.get(), userServiceProvider.get());
  }

  public static CategoryShowsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ExploreService> exploreServiceProvider, Provider<UserService> userServiceProvider) {
    return new CategoryShowsViewModel_Factory(contextProvider, exploreServiceProvider, userServiceProvider);
  }

  /**
   * Lets a caller pass ready dependencies directly, bypassing the providers; its parameter order
   * mirrors the view model constructor.
   */
  public static CategoryShowsViewModel newInstance(Context context,
      ExploreService exploreService, UserService userService) {
    return new CategoryShowsViewModel(context, exploreService, userService);
  }
}
