/*
 * Class name string for the lazily keyed NewsViewModel map binding.
 */
package ro.telnotor.app.ui.news;

public final class NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NewsViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.news.NewsViewModel";
}
