/*
 * Holds the string form of the DashboardViewModel key used by BindsModule.binds.
 */
package ro.telnotor.app.ui.home.dashboard;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.home.dashboard.DashboardViewModel";
}
