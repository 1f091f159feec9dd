/*
 * Holds SubscribeViewModel's class name, the lazy class key used by BindsModule.binds.
 */
package ro.telnotor.app.ui.subscribe;

public final class SubscribeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ro.telnotor.app.ui.subscribe.SubscribeViewModel";

  static SubscribeViewModel keepFieldType;
}
