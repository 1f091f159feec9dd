/*
 * Gives the boolean marker for EpisodePreviewViewModel through KeyModule.provide, which always
 * returns true, and get boxes it. create returns a single shared instance, initialized when
 * InstanceHolder first loads.
 */
package ro.telnotor.app.ui.preview;

import dagger.internal.Factory;

public final class EpisodePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EpisodePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EpisodePreviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EpisodePreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EpisodePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
