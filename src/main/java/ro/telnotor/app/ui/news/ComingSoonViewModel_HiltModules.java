/*
 * Pairs two Dagger modules for ComingSoonViewModel: one binds it into the ViewModel map by class
 * key, the other files a boolean under that key.
 */
package ro.telnotor.app.ui.news;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ComingSoonViewModel_HiltModules {
  private ComingSoonViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ComingSoonViewModel.class)
    public abstract ViewModel binds(ComingSoonViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ComingSoonViewModel.class)
    public static boolean provide() {
      // The value carries no data; what counts is the class key it sits under.
      return true;
    }
  }
}
