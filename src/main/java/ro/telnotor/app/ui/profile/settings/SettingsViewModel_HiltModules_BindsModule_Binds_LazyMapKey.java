/*
 * Holds the SettingsViewModel class name as a string, matching the lazy class key of the
 * BindsModule entry.
 */
package ro.telnotor.app.ui.profile.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.profile.settings.SettingsViewModel";
}
