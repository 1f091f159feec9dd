/*
 * Registers VideoPlayerViewModel under a class key resolved by name in two maps. BindsModule maps
 * the key to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package ro.telnotor.app.ui.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoPlayerViewModel_HiltModules {
  private VideoPlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideoPlayerViewModel.class)
    public abstract ViewModel binds(VideoPlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VideoPlayerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
