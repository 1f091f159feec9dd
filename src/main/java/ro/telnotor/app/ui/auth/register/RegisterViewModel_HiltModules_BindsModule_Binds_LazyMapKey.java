/*
 * Holds RegisterViewModel's fully qualified name as the string form of the class key used by the
 * binds module's map entry.
 */
package ro.telnotor.app.ui.auth.register;

public final class RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RegisterViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.auth.register.RegisterViewModel";
}
