package ro.telnotor.app.ui.auth.focussat;

import dagger.internal.Factory;

/**
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>; create() returns one shared instance,
 * and get() boxes the true value.
 */
public final class FocusSatLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FocusSatLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FocusSatLoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on first use, so the single instance is created lazily and just
   * once.
   */
  private static final class InstanceHolder {
    static final FocusSatLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FocusSatLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
