/*
 * Holds the string form of the ExploreViewModel key used by KeyModule.provide.
 */
package ro.telnotor.app.ui.home.explore;

public final class ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExploreViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.home.explore.ExploreViewModel";
}
