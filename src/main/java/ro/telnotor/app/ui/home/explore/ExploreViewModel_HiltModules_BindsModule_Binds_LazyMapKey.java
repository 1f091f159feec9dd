/*
 * Holds the string form of the ExploreViewModel key used by BindsModule.binds.
 */
package ro.telnotor.app.ui.home.explore;

public final class ExploreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ExploreViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.home.explore.ExploreViewModel";
}
