/*
 * Declares two Dagger modules that register FavoritesViewModel under one lazy class key. One binds
 * the injected instance into a map of ViewModel values, and the other puts a boolean into a
 * parallel map of keys.
 */
package ro.telnotor.app.ui.favorites;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FavoritesViewModel_HiltModules {
  private FavoritesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FavoritesViewModel.class)
    public abstract ViewModel binds(FavoritesViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FavoritesViewModel.class)
    public static boolean provide() {
      // Always true, so the key's presence is what counts.
      return true;
    }
  }
}
