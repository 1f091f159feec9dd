package ro.telnotor.app.ui;

public final class TelnoTorViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal TelnoTorViewModel's fully qualified name. Renaming or moving the class requires
   * updating this string.
   */
  public static String lazyClassKeyName = "ro.telnotor.app.ui.TelnoTorViewModel";

  static TelnoTorViewModel keepFieldType;
}
