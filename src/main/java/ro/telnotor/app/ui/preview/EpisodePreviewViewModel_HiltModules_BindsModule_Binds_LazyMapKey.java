/*
 * Holds the map key string, which must equal EpisodePreviewViewModel's full class name.
 */
package ro.telnotor.app.ui.preview;

public final class EpisodePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EpisodePreviewViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.preview.EpisodePreviewViewModel";
}
