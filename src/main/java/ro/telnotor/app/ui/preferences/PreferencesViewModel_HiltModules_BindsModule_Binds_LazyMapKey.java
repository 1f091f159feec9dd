/*
 * Holds the map key string, which must equal PreferencesViewModel's full class name.
 */
package ro.telnotor.app.ui.preferences;

public final class PreferencesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PreferencesViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.preferences.PreferencesViewModel";
}
