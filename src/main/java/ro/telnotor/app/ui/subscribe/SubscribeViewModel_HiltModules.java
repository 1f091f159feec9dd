/*
 * Registers SubscribeViewModel with Hilt under a lazy class key in two maps. BindsModule maps the
 * key to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package ro.telnotor.app.ui.subscribe;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubscribeViewModel_HiltModules {
  private SubscribeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SubscribeViewModel.class)
    public abstract ViewModel binds(SubscribeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SubscribeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
