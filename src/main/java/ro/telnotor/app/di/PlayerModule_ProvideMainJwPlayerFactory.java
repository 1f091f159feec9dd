/*
 * Supplies the app's JWPlayerAdapter from an application Context. get() pulls the Context from the
 * stored provider and passes it to PlayerModule's provideMainJwPlayer. The static create and
 * provideMainJwPlayer methods make the same construction reachable without an instance of this
 * class.
 */
package ro.telnotor.app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ro.telnotor.app.player.JWPlayerAdapter;

public final class PlayerModule_ProvideMainJwPlayerFactory implements Factory<JWPlayerAdapter> {
  private final Provider<Context> appContextProvider;

  public PlayerModule_ProvideMainJwPlayerFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public JWPlayerAdapter get() {
    return provideMainJwPlayer(appContextProvider.get());
  }

  public static PlayerModule_ProvideMainJwPlayerFactory create(
      Provider<Context> appContextProvider) {
    return new PlayerModule_ProvideMainJwPlayerFactory(appContextProvider);
  }

  public static JWPlayerAdapter provideMainJwPlayer(Context appContext) {
    // A null return from the module method throws an exception here, when the adapter is provided,
    // instead of reaching later call sites as null.
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideMainJwPlayer(appContext));
  }
}
