/*
 * Keeps the view model's fully qualified name as the flag entry's lazy key, plus a static field of
 * that type.
 */
package ro.telnotor.app.ui.auth.login.orange;

public final class OrangeLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.auth.login.orange.OrangeLoginViewModel";

  static OrangeLoginViewModel keepFieldType;
}
