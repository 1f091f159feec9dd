/*
 * Adds ScheduleViewModel to two Dagger maps under a lazy class key. BindsModule supplies the view
 * model as a ViewModel entry, and KeyModule supplies a constant true under the same key.
 */
package ro.telnotor.app.ui.live.schedule;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScheduleViewModel_HiltModules {
  private ScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ScheduleViewModel.class)
    public abstract ViewModel binds(ScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScheduleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
