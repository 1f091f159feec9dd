/*
 * Sets the consentManager and mainPlayer fields of a MainActivity that already exists.
 * injectMembers gets the ConsentManager first, then the AntenaPlayer, and assigns each one
 * directly. Neither field holds a value until this call completes. The static per-field methods
 * can set one field without going through the providers.
 */
package ro.telnotor.app.ui;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ro.telnotor.common.player.AntenaPlayer;
import ro.telnotor.common.services.consent.ConsentManager;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ConsentManager> consentManagerProvider;

  private final Provider<AntenaPlayer> mainPlayerProvider;

  public MainActivity_MembersInjector(Provider<ConsentManager> consentManagerProvider,
      Provider<AntenaPlayer> mainPlayerProvider) {
    this.consentManagerProvider = consentManagerProvider;
    this.mainPlayerProvider = mainPlayerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ConsentManager> consentManagerProvider,
      Provider<AntenaPlayer> mainPlayerProvider) {
    return new MainActivity_MembersInjector(consentManagerProvider, mainPlayerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectConsentManager(instance, consentManagerProvider.get());
    injectMainPlayer(instance, mainPlayerProvider.get());
  }

  public static void injectConsentManager(MainActivity instance,
      ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }

  public static void injectMainPlayer(MainActivity instance, AntenaPlayer mainPlayer) {
    // Assigns the AntenaPlayer binding rather than JWPlayerAdapter, so the activity holds the
    // player only through the AntenaPlayer type.
    instance.mainPlayer = mainPlayer;
  }
}
