/*
 * Holds the string form of the HomeViewModel key used by BindsModule.binds.
 */
package ro.telnotor.app.ui.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.home.HomeViewModel";
}
