/*
 * Stores the KeyModule map key as LiveViewModel's fully qualified class name.
 */
package ro.telnotor.app.ui.live;

public final class LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LiveViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.live.LiveViewModel";
}
