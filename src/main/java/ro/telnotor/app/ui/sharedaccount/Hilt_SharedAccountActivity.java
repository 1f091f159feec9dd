/*
 * Supplies SharedAccountActivity's fields and gives its view models Hilt's factory. The
 * constructor registers a context listener that calls inject. inject reads the component through
 * componentManager, which builds an ActivityComponentManager at most once under
 * componentManagerLock, and casts the component to SharedAccountActivity_GeneratedInjector.
 */
package ro.telnotor.app.ui.sharedaccount;

import android.content.Context;
import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base class for SharedAccountActivity, written by hand in the style of the generated code:
 * the activity's fields are injected once its context is available.
 */
public abstract class Hilt_SharedAccountActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked read in componentManager sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so repeated inject calls do nothing.
   */
  private boolean injected = false;

  Hilt_SharedAccountActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // Built directly here, with no overridable hook, so subclasses cannot substitute their
          // own manager.
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SharedAccountActivity_GeneratedInjector) generatedComponent()).injectSharedAccountActivity(UnsafeCasts.<SharedAccountActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory, which handles the view models Hilt does not
    // provide.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
