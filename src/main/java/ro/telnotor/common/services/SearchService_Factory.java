/*
 * Produces SearchService objects from a SearchApi that the factory reads from its Provider only
 * inside get().
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.SearchApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchService_Factory implements Factory<SearchService> {
  private final Provider<SearchApi> searchApiProvider;

  public SearchService_Factory(Provider<SearchApi> searchApiProvider) {
    this.searchApiProvider = searchApiProvider;
  }

  @Override
  public SearchService get() {
    // Each call gets a SearchApi from the Provider and wraps it in a newly constructed
    // SearchService.
    return newInstance(searchApiProvider.get());
  }

  public static SearchService_Factory create(Provider<SearchApi> searchApiProvider) {
    return new SearchService_Factory(searchApiProvider);
  }

  public static SearchService newInstance(SearchApi searchApi) {
    return new SearchService(searchApi);
  }
}
