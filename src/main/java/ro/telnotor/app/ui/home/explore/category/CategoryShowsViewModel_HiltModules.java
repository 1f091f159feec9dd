/*
 * Registers CategoryShowsViewModel with Dagger map multibindings under a lazy class key.
 * BindsModule puts the view model itself into a map of ViewModel bindings, and KeyModule puts a
 * true flag under the same key in a map of booleans.
 */
package ro.telnotor.app.ui.home.explore.category;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CategoryShowsViewModel_HiltModules {
  private CategoryShowsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CategoryShowsViewModel.class)
    public abstract ViewModel binds(CategoryShowsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CategoryShowsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
