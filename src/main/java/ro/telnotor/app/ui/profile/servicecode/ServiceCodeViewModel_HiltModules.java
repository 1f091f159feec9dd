/*
 * Registers ServiceCodeViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule maps the class to the injected instance upcast to ViewModel, and KeyModule maps the
 * same class to true to flag it as an available key.
 */
package ro.telnotor.app.ui.profile.servicecode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServiceCodeViewModel_HiltModules {
  private ServiceCodeViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ServiceCodeViewModel.class)
    public abstract ViewModel binds(ServiceCodeViewModel input);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ServiceCodeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
