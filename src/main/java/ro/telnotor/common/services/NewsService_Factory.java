/*
 * Yields NewsService objects wrapping a NewsApi, which is fetched from the stored Provider only
 * when get() runs.
 */
package ro.telnotor.common.services;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ro.telnotor.common.api.endpoints.NewsApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewsService_Factory implements Factory<NewsService> {
  private final Provider<NewsApi> newsApiProvider;

  public NewsService_Factory(Provider<NewsApi> newsApiProvider) {
    this.newsApiProvider = newsApiProvider;
  }

  @Override
  public NewsService get() {
    // A new NewsService is built on each call, and the Provider is asked again each time.
    return newInstance(newsApiProvider.get());
  }

  public static NewsService_Factory create(Provider<NewsApi> newsApiProvider) {
    return new NewsService_Factory(newsApiProvider);
  }

  public static NewsService newInstance(NewsApi newsApi) {
    return new NewsService(newsApi);
  }
}
