/*
 * Builds PreferencesViewModel from a user service and a preferences service. The constructor or
 * create stores the two providers. Each get call queries both providers once, user service first,
 * and passes the results to newInstance for a fresh view model.
 */
package ro.telnotor.app.ui.preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.PreferencesService;
import ro.telnotor.common.services.UserService;

public final class PreferencesViewModel_Factory implements Factory<PreferencesViewModel> {
  private final Provider<UserService> userServiceProvider;

  private final Provider<PreferencesService> preferencesServiceProvider;

  public PreferencesViewModel_Factory(Provider<UserService> userServiceProvider,
      Provider<PreferencesService> preferencesServiceProvider) {
    this.userServiceProvider = userServiceProvider;
    this.preferencesServiceProvider = preferencesServiceProvider;
  }

  @Override
  public PreferencesViewModel get() {
    return newInstance(userServiceProvider.get(), preferencesServiceProvider.get());
  }

  public static PreferencesViewModel_Factory create(Provider<UserService> userServiceProvider,
      Provider<PreferencesService> preferencesServiceProvider) {
    return new PreferencesViewModel_Factory(userServiceProvider, preferencesServiceProvider);
  }

  /**
   * Takes services already resolved; its parameter order must match the PreferencesViewModel
   * constructor.
   */
  public static PreferencesViewModel newInstance(UserService userService,
      PreferencesService preferencesService) {
    return new PreferencesViewModel(userService, preferencesService);
  }
}
