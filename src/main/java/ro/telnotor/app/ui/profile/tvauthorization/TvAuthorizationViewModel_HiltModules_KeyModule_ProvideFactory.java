/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so get always returns the boxed value
 * true.
 */
package ro.telnotor.app.ui.profile.tvauthorization;

import dagger.internal.Factory;

public final class TvAuthorizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns a single shared instance, built by the JVM when InstanceHolder is first loaded;
   * sharing works because the factory keeps no state.
   */
  public static TvAuthorizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvAuthorizationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TvAuthorizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvAuthorizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
