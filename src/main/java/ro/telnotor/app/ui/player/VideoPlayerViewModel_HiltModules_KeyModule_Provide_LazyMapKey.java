/*
 * Holds the key string, which must stay equal to VideoPlayerViewModel's full class name.
 */
package ro.telnotor.app.ui.player;

public final class VideoPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static VideoPlayerViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.player.VideoPlayerViewModel";
}
