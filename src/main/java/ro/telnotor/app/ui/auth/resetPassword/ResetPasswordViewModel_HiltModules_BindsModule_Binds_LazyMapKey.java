/*
 * Holds ResetPasswordViewModel's fully qualified name as the string form of the class key for the
 * binds module's map entry.
 */
package ro.telnotor.app.ui.auth.resetPassword;

public final class ResetPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResetPasswordViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.auth.resetPassword.ResetPasswordViewModel";
}
