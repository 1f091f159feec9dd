/*
 * Registers ShowDetailsViewModel in two Dagger map multibindings under its lazy class key:
 * KeyModule contributes a true marker for that key, and BindsModule maps the same key to the
 * ShowDetailsViewModel instance, typed as ViewModel.
 */
package ro.telnotor.app.ui.showdetails;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShowDetailsViewModel_HiltModules {
  private ShowDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShowDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShowDetailsViewModel.class)
    public abstract ViewModel binds(ShowDetailsViewModel vm);
  }
}
