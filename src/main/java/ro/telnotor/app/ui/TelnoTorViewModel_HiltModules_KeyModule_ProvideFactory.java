/*
 * Supplies the constant true that KeyModule provides for TelnoTorViewModel. create returns one
 * shared instance held in InstanceHolder, which the JVM initializes lazily and once, on first
 * access. get() boxes the value returned by provide().
 */
package ro.telnotor.app.ui;

import dagger.internal.Factory;

public final class TelnoTorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TelnoTorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TelnoTorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TelnoTorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TelnoTorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
