/*
 * Holds LoginViewModel's fully qualified name as its lazy map key, plus a field of that type.
 */
package ro.telnotor.app.ui.auth.login;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.auth.login.LoginViewModel";

  static LoginViewModel keepFieldType;
}
