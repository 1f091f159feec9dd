/*
 * Keeps the KeyModule map key as the view model's class name string.
 */
package ro.telnotor.app.ui.home.explore.category;

public final class CategoryShowsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CategoryShowsViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.home.explore.category.CategoryShowsViewModel";
}
