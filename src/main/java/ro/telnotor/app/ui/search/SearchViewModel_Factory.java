/*
 * Builds SearchViewModel instances for Dagger from three stored Providers, one each for the
 * search, user and favorites services. The constructor and create both just keep the Providers,
 * and get resolves all three on each call before passing them to newInstance, which calls the
 * SearchViewModel constructor.
 */
package ro.telnotor.app.ui.search;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.SearchService;
import ro.telnotor.common.services.UserService;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchService> searchServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<FavoritesService> favoritesServiceProvider;

  public SearchViewModel_Factory(Provider<SearchService> searchServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider) {
    this.searchServiceProvider = searchServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.favoritesServiceProvider = favoritesServiceProvider;
  }

  @Override
  public SearchViewModel get() {
    // Arguments are evaluated left to right, so search, user and favorites are fetched in that
    // order, each once per call; an exception from any Provider stops the build before a view
    // model exists.
    return newInstance(searchServiceProvider.get(), userServiceProvider.get(), favoritesServiceProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static SearchViewModel_Factory create(Provider<SearchService> searchServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<FavoritesService> favoritesServiceProvider) {
    return new SearchViewModel_Factory(searchServiceProvider, userServiceProvider, favoritesServiceProvider);
  }

  public static SearchViewModel newInstance(SearchService searchService, UserService userService,
      FavoritesService favoritesService) {
    return new SearchViewModel(searchService, userService, favoritesService);
  }
}
