/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>; create() returns one shared instance,
 * and get() boxes the true value.
 */
package ro.telnotor.app.ui.auth.login.orange;

import dagger.internal.Factory;

public final class OrangeLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OrangeLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OrangeLoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on first use, so the single instance is created lazily and just
   * once.
   */
  private static final class InstanceHolder {
    static final OrangeLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrangeLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
