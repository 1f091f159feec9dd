/*
 * Supplies the constant from the key module's provide method as a Dagger Factory of Boolean,
 * sharing one instance because the factory has no state.
 */
package ro.telnotor.app.ui.explore;

import dagger.internal.Factory;

public final class CategoryShowsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the single shared instance; touching InstanceHolder here is what first creates it.
   */
  public static CategoryShowsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryShowsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this nested class only on first use, so INSTANCE is created lazily and
   * only once, even with several threads.
   */
  private static final class InstanceHolder {
    private static final CategoryShowsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryShowsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
