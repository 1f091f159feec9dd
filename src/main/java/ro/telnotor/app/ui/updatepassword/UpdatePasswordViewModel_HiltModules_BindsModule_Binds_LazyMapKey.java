/*
 * Holds UpdatePasswordViewModel's class name, the lazy class key used by BindsModule.binds.
 */
package ro.telnotor.app.ui.updatepassword;

public final class UpdatePasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.updatepassword.UpdatePasswordViewModel";

  static UpdatePasswordViewModel keepFieldType;
}
