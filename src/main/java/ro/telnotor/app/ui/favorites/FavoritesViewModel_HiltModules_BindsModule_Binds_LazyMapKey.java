/*
 * Holds FavoritesViewModel's fully qualified name as the string form of the class key for the
 * binds module's map entry.
 */
package ro.telnotor.app.ui.favorites;

public final class FavoritesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FavoritesViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.favorites.FavoritesViewModel";
}
