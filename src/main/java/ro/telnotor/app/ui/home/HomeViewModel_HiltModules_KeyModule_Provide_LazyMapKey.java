/*
 * Holds the string form of the HomeViewModel key used by KeyModule.provide.
 */
package ro.telnotor.app.ui.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.home.HomeViewModel";
}
