/*
 * Registers TvAuthorizationViewModel in two Dagger map multibindings under its lazy class key:
 * KeyModule contributes a true marker for that key, while BindsModule binds the same key to the
 * TvAuthorizationViewModel itself, typed as ViewModel.
 */
package ro.telnotor.app.ui.profile.tvauthorization;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TvAuthorizationViewModel_HiltModules {
  private TvAuthorizationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TvAuthorizationViewModel.class)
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
    @LazyClassKey(TvAuthorizationViewModel.class)
    public abstract ViewModel binds(TvAuthorizationViewModel vm);
  }
}
