/*
 * Makes CategoryShowsViewModel reachable through Hilt's view model maps with a binds module and a
 * key module, both keyed by the view model class. Private constructors stop any instance being
 * created.
 */
package ro.telnotor.app.ui.explore;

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

    /**
     * Binds the view model as a ViewModel entry in the class-keyed map, so asking for this class
     * yields CategoryShowsViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CategoryShowsViewModel.class)
    public abstract ViewModel binds(CategoryShowsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a constant true under the same key, flagging that an entry exists for this view
     * model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CategoryShowsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
