/*
 * Stores the TvAuthorizationViewModel class name as a string, matching the lazy class key used by
 * the BindsModule entry.
 */
package ro.telnotor.app.ui.profile.tvauthorization;

public final class TvAuthorizationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TvAuthorizationViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationViewModel";
}
