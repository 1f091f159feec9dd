/*
 * Keeps MainActivityViewModel's qualified name as text, so renaming the class requires updating
 * it.
 */
package ro.telnotor.app.ui;

public final class MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.MainActivityViewModel";

  static MainActivityViewModel keepFieldType;
}
