/*
 * Builds TvAuthorizationViewModel instances for Dagger from a stored Provider of the profile
 * service; get resolves the service and hands it to newInstance, which calls the constructor.
 */
package ro.telnotor.app.ui.profile.tvauthorization;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.ProfileService;

public final class TvAuthorizationViewModel_Factory implements Factory<TvAuthorizationViewModel> {
  private final Provider<ProfileService> profileServiceProvider;

  public TvAuthorizationViewModel_Factory(Provider<ProfileService> profileServiceProvider) {
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public TvAuthorizationViewModel get() {
    // A new lookup happens each time, so the profile service is shared only if its binding is
    // scoped.
    return newInstance(profileServiceProvider.get());
  }

  public static TvAuthorizationViewModel_Factory create(
      Provider<ProfileService> profileServiceProvider) {
    return new TvAuthorizationViewModel_Factory(profileServiceProvider);
  }

  public static TvAuthorizationViewModel newInstance(ProfileService profileService) {
    return new TvAuthorizationViewModel(profileService);
  }
}
