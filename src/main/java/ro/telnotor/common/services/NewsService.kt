/*
 * Exposes the new-shows list as a shared flow whose fetch runs under newsErrorInterceptor. Unlike
 * the other services, it does not follow login state, so callers refresh it with
 * reloadNewShowsFlow.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import ro.telnotor.common.api.endpoints.NewsApi
import ro.telnotor.common.models.NewShow
import ro.telnotor.common.utils.ErrorInterceptor
import ro.telnotor.common.utils.reactive
import ro.telnotor.common.utils.withInterceptor

@Singleton
class NewsService @Inject constructor(private val newsApi: NewsApi) {
    private val newShowsFlow = GlobalScope.reactive {
        withInterceptor(newsErrorInterceptor) {
            newsApi.getNewsShows()
        }
    }

    fun getNewShowsFlow(): Flow<List<NewShow>> = newShowsFlow

    fun reloadNewShowsFlow() = newShowsFlow.reload()
}

/**
 * Built with no predicate, like generalErrorInterceptor, but kept as a separate instance for the
 * news fetch.
 */
val newsErrorInterceptor = ErrorInterceptor()
