/*
 * Registers LiveViewModel in two Dagger maps keyed lazily by its class. BindsModule binds the view
 * model as a ViewModel entry, and KeyModule adds a true entry under the same key, marking the
 * class as present.
 */
package ro.telnotor.app.ui.live;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LiveViewModel_HiltModules {
  private LiveViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LiveViewModel.class)
    public abstract ViewModel binds(LiveViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LiveViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
