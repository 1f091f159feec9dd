/*
 * Builds a PlayerEventTape around the AntenaPlayer binding. get() resolves the player and passes
 * it to newInstance, which only calls the PlayerEventTape constructor.
 */
package ro.telnotor.app.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.player.AntenaPlayer;

public final class PlayerEventTape_Factory implements Factory<PlayerEventTape> {
  private final Provider<AntenaPlayer> playerProvider;

  public PlayerEventTape_Factory(Provider<AntenaPlayer> playerProvider) {
    this.playerProvider = playerProvider;
  }

  @Override
  public PlayerEventTape get() {
    // A fresh PlayerEventTape is built on each call because this factory keeps no instance.
    return newInstance(playerProvider.get());
  }

  public static PlayerEventTape_Factory create(Provider<AntenaPlayer> playerProvider) {
    return new PlayerEventTape_Factory(playerProvider);
  }

  public static PlayerEventTape newInstance(AntenaPlayer player) {
    return new PlayerEventTape(player);
  }
}
