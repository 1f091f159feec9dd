/*
 * Carries the view model's fully qualified name as the string key for the key module's entry.
 */
package ro.telnotor.app.ui.messagecenter;

public final class MessageCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MessageCenterViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.messagecenter.MessageCenterViewModel";
}
