/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean through a single shared instance. The
 * instance lives in a nested holder class, so the JVM creates it once, on the first call to
 * create. get boxes the boolean that provide returns.
 */
package ro.telnotor.app.ui.home.explore;

import dagger.internal.Factory;

public final class ExploreViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExploreViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExploreViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class loading runs the initializer once, so no locking is needed around INSTANCE.
   */
  private static final class InstanceHolder {
    static final ExploreViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExploreViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
