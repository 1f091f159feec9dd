/*
 * Holds ResetPasswordViewModel's fully qualified name as the string form of the class key for the
 * key module's boolean map entry.
 */
package ro.telnotor.app.ui.auth.resetPassword;

public final class ResetPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ResetPasswordViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.auth.resetPassword.ResetPasswordViewModel";
}
