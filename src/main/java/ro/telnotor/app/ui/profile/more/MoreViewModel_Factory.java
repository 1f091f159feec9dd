/*
 * Builds MoreViewModel instances for Dagger from a UserService provider and an AppNavController
 * provider. create only stores the providers. get resolves both and hands them to newInstance,
 * which calls the constructor, so the view model can also be built directly from existing
 * services.
 */
package ro.telnotor.app.ui.profile.more;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.app.services.AppNavController;
import ro.telnotor.common.services.UserService;

public final class MoreViewModel_Factory implements Factory<MoreViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<AppNavController> appNavControllerProvider;

  public MoreViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<AppNavController> appNavControllerProvider) {
    this.userServiceProvider = userServiceProvider;
    this.appNavControllerProvider = appNavControllerProvider;
  }

  @Override
  public MoreViewModel get() {
    // UserService is resolved before AppNavController to match the constructor's parameter order.
    // Both providers are asked again on every call, yielding a new view model each time.
    return newInstance(userServiceProvider.get(), appNavControllerProvider.get());
  }

  public static MoreViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<AppNavController> appNavControllerProvider) {
    return new MoreViewModel_Factory(userServiceProvider, appNavControllerProvider);
  }

  public static MoreViewModel newInstance(UserService userService,
      AppNavController appNavController) {
    return new MoreViewModel(userService, appNavController);
  }
}
