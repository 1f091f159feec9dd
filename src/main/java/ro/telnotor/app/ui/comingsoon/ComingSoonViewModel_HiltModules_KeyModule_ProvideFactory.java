/*
 * Exposes the KeyModule string as a Dagger Factory. create always returns one shared instance held
 * in InstanceHolder, and provide checks that the module's result is not null before returning it.
 */
package ro.telnotor.app.ui.comingsoon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComingSoonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ComingSoonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ComingSoonViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder defers building the shared factory until create first touches it, relying on
   * the JVM initializing a class only once.
   */
  private static final class InstanceHolder {
    private static final ComingSoonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComingSoonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
