/*
 * Fills App's muxStatsService and playerEventTape fields with Lazy wrappers around the two
 * providers. Neither service is built when App is injected; each is built on the first get() of
 * its Lazy.
 */
package ro.telnotor.app;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import ro.telnotor.app.services.MuxStatsService;
import ro.telnotor.app.services.PlayerEventTape;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<MuxStatsService> muxStatsServiceProvider;

  private final Provider<PlayerEventTape> playerEventTapeProvider;

  public App_MembersInjector(Provider<MuxStatsService> muxStatsServiceProvider,
      Provider<PlayerEventTape> playerEventTapeProvider) {
    this.muxStatsServiceProvider = muxStatsServiceProvider;
    this.playerEventTapeProvider = playerEventTapeProvider;
  }

  public static MembersInjector<App> create(
      Provider<MuxStatsService> muxStatsServiceProvider,
      Provider<PlayerEventTape> playerEventTapeProvider) {
    return new App_MembersInjector(muxStatsServiceProvider, playerEventTapeProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Each DoubleCheck.lazy calls its provider once and returns that same object on every later
    // get(), even across threads. Each injectMembers call makes a new pair of Lazy values.
    injectMuxStatsService(instance, DoubleCheck.lazy(muxStatsServiceProvider));
    injectPlayerEventTape(instance, DoubleCheck.lazy(playerEventTapeProvider));
  }

  /**
   * Assigns the field directly, so App's fields must be non-private and App must stay in this
   * package.
   */
  public static void injectMuxStatsService(App instance, Lazy<MuxStatsService> muxStatsService) {
    instance.muxStatsService = muxStatsService;
  }

  public static void injectPlayerEventTape(App instance,
      Lazy<PlayerEventTape> playerEventTape) {
    instance.playerEventTape = playerEventTape;
  }
}
