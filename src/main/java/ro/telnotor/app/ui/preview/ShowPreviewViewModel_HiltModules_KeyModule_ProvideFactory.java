/*
 * Provides the boolean marker for ShowPreviewViewModel via KeyModule.provide, which always returns
 * true, and get boxes it. create returns one shared instance, made when InstanceHolder is first
 * loaded.
 */
package ro.telnotor.app.ui.preview;

import dagger.internal.Factory;

public final class ShowPreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShowPreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShowPreviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ShowPreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShowPreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
