/*
 * Supplies a LocalStreamPlayer to Dagger: each get() takes a Context from contextProvider and
 * hands it to AppModule.INSTANCE.localStreamPlayer. If that returns null, checkNotNullFromProvides
 * throws rather than injecting null.
 */
package ro.telnotor.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.zenvevik.frameplayer.player.LocalStreamPlayer;

public final class AppModule_LocalStreamPlayerFactory implements Factory<LocalStreamPlayer> {
  private final Provider<Context> contextProvider;

  public AppModule_LocalStreamPlayerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalStreamPlayer get() {
    // Nothing is cached, so every get() asks the module for a new player.
    return localStreamPlayer(contextProvider.get());
  }

  public static AppModule_LocalStreamPlayerFactory create(Provider<Context> contextProvider) {
    return new AppModule_LocalStreamPlayerFactory(contextProvider);
  }

  public static LocalStreamPlayer localStreamPlayer(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.localStreamPlayer(context));
  }
}
