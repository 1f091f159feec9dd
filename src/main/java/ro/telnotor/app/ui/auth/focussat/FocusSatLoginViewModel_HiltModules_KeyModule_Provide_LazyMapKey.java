/*
 * Keeps the view model's fully qualified name as the flag entry's lazy key, plus a static field of
 * that type.
 */
package ro.telnotor.app.ui.auth.focussat;

public final class FocusSatLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.auth.focussat.FocusSatLoginViewModel";

  static FocusSatLoginViewModel keepFieldType;
}
