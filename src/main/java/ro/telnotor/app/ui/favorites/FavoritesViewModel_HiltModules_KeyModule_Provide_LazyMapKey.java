/*
 * Holds FavoritesViewModel's fully qualified name as the string form of the class key for the key
 * module's boolean map entry.
 */
package ro.telnotor.app.ui.favorites;

public final class FavoritesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FavoritesViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.favorites.FavoritesViewModel";
}
