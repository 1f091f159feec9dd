/*
 * Registers MoreViewModel in two Dagger map multibindings keyed lazily by its class. BindsModule
 * maps the class to the injected instance as a ViewModel, and KeyModule maps the same class to
 * true, marking it as a known key.
 */
package ro.telnotor.app.ui.profile.more;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MoreViewModel_HiltModules {
  private MoreViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(MoreViewModel.class)
    public abstract ViewModel binds(MoreViewModel input);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(MoreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
