/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so get always returns true, boxed.
 */
package ro.telnotor.app.ui.showdetails;

import dagger.internal.Factory;

public final class ShowDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands out one shared instance, created by the JVM when InstanceHolder is first loaded; this
   * works because the factory holds no state.
   */
  public static ShowDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShowDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ShowDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShowDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
