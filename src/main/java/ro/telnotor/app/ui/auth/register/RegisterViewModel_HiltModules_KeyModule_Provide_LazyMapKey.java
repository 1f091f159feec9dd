/*
 * Holds RegisterViewModel's fully qualified name as the string form of the class key used by the
 * key module's boolean map entry.
 */
package ro.telnotor.app.ui.auth.register;

public final class RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RegisterViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.auth.register.RegisterViewModel";
}
