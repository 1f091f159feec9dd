/*
 * Registers ComingSoonViewModel with Hilt under its fully qualified class name. BindsModule puts
 * the view model into a string-keyed ViewModel map, and KeyModule adds that same string to a set
 * of keys, so both rely on the identical literal.
 */
package ro.telnotor.app.ui.comingsoon;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ComingSoonViewModel_HiltModules {
  private ComingSoonViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ro.telnotor.app.ui.comingsoon.ComingSoonViewModel")
    public abstract ViewModel binds(ComingSoonViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      String key = "ro.telnotor.app.ui.comingsoon.ComingSoonViewModel";
      return key;
    }
  }
}
