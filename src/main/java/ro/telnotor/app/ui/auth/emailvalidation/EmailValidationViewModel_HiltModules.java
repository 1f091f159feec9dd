/*
 * Declares two Dagger modules that register EmailValidationViewModel in class-keyed maps: one maps
 * it as a ViewModel, and the other maps a true flag under the same key.
 */
package ro.telnotor.app.ui.auth.emailvalidation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmailValidationViewModel_HiltModules {
  private EmailValidationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the concrete view model as a ViewModel map entry, which Dagger builds from the view
     * model's own binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EmailValidationViewModel.class)
    public abstract ViewModel binds(EmailValidationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmailValidationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
