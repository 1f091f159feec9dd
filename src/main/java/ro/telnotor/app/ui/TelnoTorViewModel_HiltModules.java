package ro.telnotor.app.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two modules that register TelnoTorViewModel by class key. The private constructor
 * prevents instantiation.
 */
public final class TelnoTorViewModel_HiltModules {
  private TelnoTorViewModel_HiltModules() {}

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    /**
     * Adds TelnoTorViewModel to the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TelnoTorViewModel.class)
    public abstract ViewModel binds(TelnoTorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(TelnoTorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
