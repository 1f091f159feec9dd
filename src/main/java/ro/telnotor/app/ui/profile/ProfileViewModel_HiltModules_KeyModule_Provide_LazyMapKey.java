/*
 * Holds ProfileViewModel's fully qualified name as the string form of the KeyModule lazy class
 * key.
 */
package ro.telnotor.app.ui.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.profile.ProfileViewModel";

  static ProfileViewModel keepFieldType;
}
