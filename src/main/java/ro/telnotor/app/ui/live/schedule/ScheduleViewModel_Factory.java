/*
 * Builds ScheduleViewModel instances from a Context, a ChannelsService and a UserService. The
 * providers are stored at construction, and each get() call reads all three and passes them
 * through newInstance to the ScheduleViewModel constructor in that order.
 */
package ro.telnotor.app.ui.live.schedule;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.ChannelsService;
import ro.telnotor.common.services.UserService;

public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ChannelsService> channelsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public ScheduleViewModel_Factory(Provider<Context> contextProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.contextProvider = contextProvider;
    this.channelsServiceProvider = channelsServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public ScheduleViewModel get() {
    // Nothing is cached here, so each call returns a new view model and reads every provider
    // again.
    return newInstance(contextProvider.get(), channelsServiceProvider.get(), userServiceProvider.get());
  }

  public static ScheduleViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ChannelsService> channelsServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new ScheduleViewModel_Factory(contextProvider, channelsServiceProvider, userServiceProvider);
  }

  /**
   * Offers a static path that skips the providers when the caller already has the dependencies.
   */
  public static ScheduleViewModel newInstance(Context context, ChannelsService channelsService,
      UserService userService) {
    return new ScheduleViewModel(context, channelsService, userService);
  }
}
