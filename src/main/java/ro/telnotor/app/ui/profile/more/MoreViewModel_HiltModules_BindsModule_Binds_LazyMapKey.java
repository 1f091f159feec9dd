/*
 * Holds MoreViewModel's fully qualified name as the string form of the BindsModule lazy class key.
 */
package ro.telnotor.app.ui.profile.more;

public final class MoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.profile.more.MoreViewModel";

  static MoreViewModel keepFieldType;
}
