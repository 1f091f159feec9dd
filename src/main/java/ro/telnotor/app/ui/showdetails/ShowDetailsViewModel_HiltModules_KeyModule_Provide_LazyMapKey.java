/*
 * Holds the ShowDetailsViewModel class name as a string, matching the KeyModule lazy class key.
 */
package ro.telnotor.app.ui.showdetails;

public final class ShowDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ShowDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.showdetails.ShowDetailsViewModel";
}
