/*
 * Dagger factory for ComingSoonViewModel's boolean key entry; get() and provide() both end in
 * KeyModule.provide(), so the value is true.
 */
package ro.telnotor.app.ui.news;

import dagger.internal.Factory;

public final class ComingSoonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Shared stateless instance, created by the holder class on first call.
   */
  public static ComingSoonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ComingSoonViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ComingSoonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComingSoonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
