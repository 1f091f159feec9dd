/*
 * Holds MainViewModel's qualified name as text, paired with a field of that type.
 */
package ro.telnotor.app.ui;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.MainViewModel";

  static MainViewModel keepFieldType;
}
