/*
 * Produces NewsViewModel objects for Dagger from three providers: the news, favorites and user
 * services. get() resolves them and forwards to newInstance, which invokes the constructor;
 * create() builds the factory from providers, and newInstance also works with dependencies
 * resolved elsewhere.
 */
package ro.telnotor.app.ui.news;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.NewsService;
import ro.telnotor.common.services.UserService;

public final class NewsViewModel_Factory implements Factory<NewsViewModel> {
  private final Provider<NewsService> newsServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  private final Provider<UserService> userServiceProvider;

  public NewsViewModel_Factory(Provider<NewsService> newsServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<UserService> userServiceProvider) {
    this.newsServiceProvider = newsServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public NewsViewModel get() {
    // Every call asks each provider afresh; the factory keeps no built view model.
    return newInstance(newsServiceProvider.get(), favoritesServiceProvider.get(), userServiceProvider.get());
  }

  public static NewsViewModel_Factory create(Provider<NewsService> newsServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider,
      Provider<UserService> userServiceProvider) {
    return new NewsViewModel_Factory(newsServiceProvider, favoritesServiceProvider, userServiceProvider);
  }

  /**
   * Parameter order is news, favorites, then user service, and must match the constructor exactly.
   */
  public static NewsViewModel newInstance(NewsService newsService,
      FavoritesService favoritesService, UserService userService) {
    return new NewsViewModel(newsService, favoritesService, userService);
  }
}
