/*
 * Records the BindsModule map key as ScheduleViewModel's fully qualified class name string.
 */
package ro.telnotor.app.ui.live.schedule;

public final class ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ScheduleViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.live.schedule.ScheduleViewModel";
}
