/*
 * Supplies the constant true for ServiceCodeViewModel's KeyModule map entry. create returns a
 * single shared instance held in a nested holder class, which the JVM initialises on first access.
 * get boxes the value from provide, which delegates to KeyModule.provide.
 */
package ro.telnotor.app.ui.profile.servicecode;

import dagger.internal.Factory;

public final class ServiceCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServiceCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServiceCodeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ServiceCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServiceCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
