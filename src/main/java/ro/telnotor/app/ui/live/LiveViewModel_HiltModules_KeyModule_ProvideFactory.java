/*
 * Provides KeyModule's true flag for LiveViewModel. Both get() and provide() delegate to
 * KeyModule.provide(), and create() returns a single instance initialized lazily through the
 * holder class.
 */
package ro.telnotor.app.ui.live;

import dagger.internal.Factory;

public final class LiveViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LiveViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LiveViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LiveViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
