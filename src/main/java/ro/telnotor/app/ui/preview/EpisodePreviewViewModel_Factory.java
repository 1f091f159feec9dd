/*
 * Builds EpisodePreviewViewModel from a context, a videos service, a shows service and a user
 * service. The constructor or create stores one provider for each of them. Each get call queries
 * all four providers once and hands the values to newInstance, so every call returns a new view
 * model.
 */
package ro.telnotor.app.ui.preview;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.ShowsService;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.services.VideosService;

public final class EpisodePreviewViewModel_Factory implements Factory<EpisodePreviewViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<VideosService> videosServiceProvider;

  private final Provider<ShowsService> showsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public EpisodePreviewViewModel_Factory(Provider<Context> contextProvider,
      Provider<VideosService> videosServiceProvider, Provider<ShowsService> showsServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.contextProvider = contextProvider;
    this.videosServiceProvider = videosServiceProvider;
    this.showsServiceProvider = showsServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public EpisodePreviewViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in the order context,
    // videos, shows, user. A null provider surfaces here as a NullPointerException.
    return newInstance(contextProvider.get(), videosServiceProvider.get(), showsServiceProvider.get(), userServiceProvider.get());
  }

  public static EpisodePreviewViewModel_Factory create(Provider<Context> contextProvider,
      Provider<VideosService> videosServiceProvider, Provider<ShowsService> showsServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new EpisodePreviewViewModel_Factory(contextProvider, videosServiceProvider, showsServiceProvider, userServiceProvider);
  }

  /**
   * Builds the view model from values already in hand. The parameter order must match both get and
   * the EpisodePreviewViewModel constructor, since two mismatched positions of the same type would
   * not be caught at compile time.
   */
  public static EpisodePreviewViewModel newInstance(Context context, VideosService videosService,
      ShowsService showsService, UserService userService) {
    return new EpisodePreviewViewModel(context, videosService, showsService, userService);
  }
}
