/*
 * Provides the constant true that KeyModule maps to ScheduleViewModel. Both get() and provide()
 * delegate to KeyModule.provide(), and create() always returns the one instance built lazily in
 * InstanceHolder.
 */
package ro.telnotor.app.ui.live.schedule;

import dagger.internal.Factory;

public final class ScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
