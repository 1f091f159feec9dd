/*
 * Holds ContactUsViewModel's fully qualified name as the string form of the class key for the key
 * module's boolean map entry.
 */
package ro.telnotor.app.ui.contactus;

public final class ContactUsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ContactUsViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.contactus.ContactUsViewModel";
}
