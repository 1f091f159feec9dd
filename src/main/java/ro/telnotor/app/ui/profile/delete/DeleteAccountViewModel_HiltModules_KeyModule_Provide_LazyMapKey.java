/*
 * Holds DeleteAccountViewModel's fully qualified name as the string form of the lazy class key for
 * the KeyModule map entry.
 */
package ro.telnotor.app.ui.profile.delete;

public final class DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.profile.delete.DeleteAccountViewModel";

  static DeleteAccountViewModel keepFieldType;
}
