/*
 * Holds the key string, which must stay equal to ShowPreviewViewModel's full class name.
 */
package ro.telnotor.app.ui.preview;

public final class ShowPreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ShowPreviewViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.preview.ShowPreviewViewModel";
}
