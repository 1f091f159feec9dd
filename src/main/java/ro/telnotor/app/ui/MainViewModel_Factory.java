/*
 * Builds a MainViewModel from an AppNavController, a NewsletterService, a NotificationsService, a
 * PopupMessageService and a UserService. The constructor stores the providers without resolving
 * them. get() resolves all five in declared order and passes them to newInstance, which calls the
 * MainViewModel constructor in that same order. create wraps the constructor, so callers can
 * obtain the factory without using new.
 */
package ro.telnotor.app.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.app.services.AppNavController;
import ro.telnotor.common.services.NewsletterService;
import ro.telnotor.common.services.NotificationsService;
import ro.telnotor.common.services.PopupMessageService;
import ro.telnotor.common.services.UserService;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * AppNavController_Factory builds a controller from a UserService. When that factory backs this
   * provider, a UserService is resolved both there and through userServiceProvider.
   */
  private final Provider<AppNavController> appNavControllerProvider;

  private final Provider<NewsletterService> newsletterServiceProvider;

  private final Provider<NotificationsService> notificationsServiceProvider;

  private final Provider<PopupMessageService> popupMessageServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public MainViewModel_Factory(Provider<AppNavController> appNavControllerProvider,
      Provider<NewsletterService> newsletterServiceProvider,
      Provider<NotificationsService> notificationsServiceProvider,
      Provider<PopupMessageService> popupMessageServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.appNavControllerProvider = appNavControllerProvider;
    this.newsletterServiceProvider = newsletterServiceProvider;
    this.notificationsServiceProvider = notificationsServiceProvider;
    this.popupMessageServiceProvider = popupMessageServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public MainViewModel get() {
    // Every call resolves every provider again, so a provider that does not reuse its result gives
    // each view model new dependencies.
    return newInstance(appNavControllerProvider.get(), newsletterServiceProvider.get(), notificationsServiceProvider.get(), popupMessageServiceProvider.get(), userServiceProvider.get());
  }

  public static MainViewModel_Factory create(Provider<AppNavController> appNavControllerProvider,
      Provider<NewsletterService> newsletterServiceProvider,
      Provider<NotificationsService> notificationsServiceProvider,
      Provider<PopupMessageService> popupMessageServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new MainViewModel_Factory(appNavControllerProvider, newsletterServiceProvider, notificationsServiceProvider, popupMessageServiceProvider, userServiceProvider);
  }

  public static MainViewModel newInstance(AppNavController appNavController,
      NewsletterService newsletterService, NotificationsService notificationsService,
      PopupMessageService popupMessageService, UserService userService) {
    // All five parameter types differ, so a reordering mistake fails to compile.
    return new MainViewModel(appNavController, newsletterService, notificationsService, popupMessageService, userService);
  }
}
