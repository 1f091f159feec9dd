/*
 * Wraps KeyModule.provide() as a Dagger Factory<Boolean>; create() hands out one shared instance,
 * and get() boxes the true flag that provide() returns.
 */
package ro.telnotor.app.ui.auth.emailvalidation;

import dagger.internal.Factory;

public final class EmailValidationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmailValidationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmailValidationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only on first access, so the shared instance is built lazily
   * and just once.
   */
  private static final class InstanceHolder {
    static final EmailValidationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmailValidationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
