/*
 * Serves four explore widget pages (all, shows, series, movies) as flows. Each page is built once
 * per singleton from its own ExploreApi call, wrapped in the shared exploreErrorInterceptor. Every
 * login-state emission from UserService reloads all four pages, and callers can also reload one
 * page at a time. Category and channel show pages skip that machinery and are fetched directly on
 * each call.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ro.telnotor.common.api.endpoints.ExploreApi
import ro.telnotor.common.api.endpoints.ShowsPagination
import ro.telnotor.common.models.ExploreWidgetsPage
import ro.telnotor.common.utils.ReactiveValueFlow
import ro.telnotor.common.utils.reactive
import ro.telnotor.common.utils.withInterceptor

@Singleton
class ExploreService @Inject constructor(
    private val exploreApi: ExploreApi,
    private val userService: UserService
) {

    /**
     * Bound to GlobalScope rather than a screen-owned scope, so the flow lives as long as this
     * singleton and not as long as any one screen.
     */
    private val allWidgetsFlow: ReactiveValueFlow<ExploreWidgetsPage> = GlobalScope.reactive {
        withInterceptor(exploreErrorInterceptor) {
            exploreApi.getAllExploreWidgets()
        }
    }

    private val showsWidgetsFlow: ReactiveValueFlow<ExploreWidgetsPage> = GlobalScope.reactive {
        withInterceptor(exploreErrorInterceptor) {
            exploreApi.getExploreShowsWidgets()
        }
    }

    private val seriesWidgetsFlow: ReactiveValueFlow<ExploreWidgetsPage> = GlobalScope.reactive {
        withInterceptor(exploreErrorInterceptor) {
            exploreApi.getExploreSeriesWidgets()
        }
    }

    private val moviesWidgetsFlow: ReactiveValueFlow<ExploreWidgetsPage> = GlobalScope.reactive {
        withInterceptor(exploreErrorInterceptor) {
            exploreApi.getExploreMoviesWidgets()
        }
    }

    init {
        // This collector runs in GlobalScope for as long as loginState keeps emitting, and each
        // emission issues the four reloads one after another.
        GlobalScope.launch {
            // Invalidate the cache whenever the user is logged in/out.
            userService.loginState().collect {
                allWidgetsFlow.reload()
                showsWidgetsFlow.reload()
                seriesWidgetsFlow.reload()
                moviesWidgetsFlow.reload()
            }
        }
    }

    /**
     * Exposed only as Flow, so callers cannot call reload on it themselves and must go through the
     * reload functions below.
     */
    val allExploreWidgetsFlow: Flow<ExploreWidgetsPage>
        get() = allWidgetsFlow

    val exploreShowsWidgetsFlow: Flow<ExploreWidgetsPage>
        get() = showsWidgetsFlow

    val exploreSeriesWidgetsFlow: Flow<ExploreWidgetsPage>
        get() = seriesWidgetsFlow

    val exploreMoviesWidgetsFlow: Flow<ExploreWidgetsPage>
        get() = moviesWidgetsFlow

    fun reloadAllExploreWidgets() = allWidgetsFlow.reload()
    fun reloadExploreShowsWidgets() = showsWidgetsFlow.reload()
    fun reloadExploreSeriesWidgets() = seriesWidgetsFlow.reload()
    fun reloadExploreMoviesWidgets() = moviesWidgetsFlow.reload()

    /**
     * Each call sends a fresh API request with no interceptor and no caching, unlike the widget
     * flows above.
     */
    suspend fun getExploreShowsForCategory(categoryId: Long, page: Int, perPage: Int): ShowsPagination {
        return exploreApi.getExploreShowsForCategory(categoryId, page, perPage)
    }

    suspend fun getExploreShowsForChannel(channelId: Long, page: Int, perPage: Int): ShowsPagination {
        return exploreApi.getExploreShowsForChannel(channelId, page, perPage)
    }
}
