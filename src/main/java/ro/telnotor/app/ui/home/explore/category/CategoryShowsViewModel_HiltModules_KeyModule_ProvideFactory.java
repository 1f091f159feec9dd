/*
 * Supplies the boolean that KeyModule contributes for CategoryShowsViewModel. Both get() and the
 * static provide() delegate to KeyModule.provide(), and create() hands out one shared instance
 * held lazily in InstanceHolder.
 */
package ro.telnotor.app.ui.home.explore.category;

import dagger.internal.Factory;

public final class CategoryShowsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CategoryShowsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CategoryShowsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CategoryShowsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryShowsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
