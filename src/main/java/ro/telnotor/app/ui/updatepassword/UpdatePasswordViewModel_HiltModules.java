/*
 * Registers UpdatePasswordViewModel with Hilt under a lazy class key in two maps. BindsModule maps
 * the key to the view model as a ViewModel, and KeyModule's provide maps the same key to the
 * constant true.
 */
package ro.telnotor.app.ui.updatepassword;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdatePasswordViewModel_HiltModules {
  private UpdatePasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UpdatePasswordViewModel.class)
    public abstract ViewModel binds(UpdatePasswordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UpdatePasswordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
