/*
 * Holds the string form of the DashboardViewModel key used by KeyModule.provide.
 */
package ro.telnotor.app.ui.home.dashboard;

public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.home.dashboard.DashboardViewModel";
}
