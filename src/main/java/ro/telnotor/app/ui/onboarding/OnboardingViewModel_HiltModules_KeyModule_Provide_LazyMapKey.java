/*
 * The same class name string, here for the key module's lazy boolean entry.
 */
package ro.telnotor.app.ui.onboarding;

public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OnboardingViewModel keepFieldType;

  public static String lazyClassKeyName = "ro.telnotor.app.ui.onboarding.OnboardingViewModel";
}
