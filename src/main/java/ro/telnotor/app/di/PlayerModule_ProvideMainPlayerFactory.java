/*
 * Maps the JWPlayerAdapter binding to an AntenaPlayer. Each get() resolves the adapter from its
 * provider first, then passes it to PlayerModule's provideMainPlayer.
 */
package ro.telnotor.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ro.telnotor.app.player.JWPlayerAdapter;
import ro.telnotor.common.player.AntenaPlayer;

public final class PlayerModule_ProvideMainPlayerFactory implements Factory<AntenaPlayer> {
  private final Provider<JWPlayerAdapter> playerProvider;

  public PlayerModule_ProvideMainPlayerFactory(Provider<JWPlayerAdapter> playerProvider) {
    this.playerProvider = playerProvider;
  }

  @Override
  public AntenaPlayer get() {
    return provideMainPlayer(playerProvider.get());
  }

  public static PlayerModule_ProvideMainPlayerFactory create(
      Provider<JWPlayerAdapter> playerProvider) {
    return new PlayerModule_ProvideMainPlayerFactory(playerProvider);
  }

  public static AntenaPlayer provideMainPlayer(JWPlayerAdapter player) {
    // Rejects a null AntenaPlayer from the module with an exception instead of handing null to
    // whatever requested the player.
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideMainPlayer(player));
  }
}
