/*
 * Names the view model class as a string for the key module's lazy entry.
 */
package ro.telnotor.app.ui.news;

public final class ComingSoonViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ComingSoonViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.news.ComingSoonViewModel";
}
