/*
 * Holds ServiceCodeViewModel's fully qualified name as the string form of the lazy class key for
 * the BindsModule map entry.
 */
package ro.telnotor.app.ui.profile.servicecode;

public final class ServiceCodeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.profile.servicecode.ServiceCodeViewModel";

  static ServiceCodeViewModel keepFieldType;
}
