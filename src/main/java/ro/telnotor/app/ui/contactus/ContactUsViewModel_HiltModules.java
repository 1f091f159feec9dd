/*
 * Declares two Dagger modules that register ContactUsViewModel under one lazy class key. One binds
 * the injected instance into a map of ViewModel values, and the other puts a boolean into a
 * parallel map of keys.
 */
package ro.telnotor.app.ui.contactus;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ContactUsViewModel_HiltModules {
  private ContactUsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ContactUsViewModel.class)
    public abstract ViewModel binds(ContactUsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ContactUsViewModel.class)
    public static boolean provide() {
      // Always true, so the key's presence is what counts.
      return true;
    }
  }
}
