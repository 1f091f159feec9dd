/*
 * Holds the view model's fully qualified name as the lazy key string for the flag entry, plus a
 * static field of that type.
 */
package ro.telnotor.app.ui.auth.emailvalidation;

public final class EmailValidationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.auth.emailvalidation.EmailValidationViewModel";

  static EmailValidationViewModel keepFieldType;
}
