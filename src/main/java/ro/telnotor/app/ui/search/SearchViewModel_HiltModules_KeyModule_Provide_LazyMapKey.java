/*
 * Keeps the SearchViewModel class name as a string, matching the KeyModule lazy class key.
 */
package ro.telnotor.app.ui.search;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SearchViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.search.SearchViewModel";
}
