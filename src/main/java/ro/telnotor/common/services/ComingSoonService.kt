/*
 * Serves the coming-soon widget list as a shared reactive flow that loads once and can be reloaded
 * on demand. It also wraps the per-user notification endpoints. Those calls return an empty list
 * or false without calling the API when nobody is logged in. Otherwise they wait for the user to
 * get its id.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import ro.telnotor.common.api.endpoints.ComingSoonApi
import ro.telnotor.common.models.Widget
import ro.telnotor.common.utils.ReactiveValueFlow
import ro.telnotor.common.utils.reactive
import ro.telnotor.common.utils.withInterceptor

@Singleton
class ComingSoonService @Inject constructor(
    private val comingSoonApi: ComingSoonApi,
    private val userService: UserService
) {

    /**
     * Lives in GlobalScope, so it outlives any screen, and the fetch runs inside
     * comingSoonErrorInterceptor.
     */
    private val comingSoonWidgetsFlow: ReactiveValueFlow<List<Widget>> = GlobalScope.reactive {
        withInterceptor(comingSoonErrorInterceptor) {
            comingSoonApi.getComingSoonWidgets()
        }
    }

    fun getComingSoonWidgets(): Flow<List<Widget>> = comingSoonWidgetsFlow

    fun reloadComingSoonWidgets() {
        comingSoonWidgetsFlow.reload()
    }

    suspend fun getShowIdsWithNotifications(): List<Long> {
        if (!userService.loggedIn) return emptyList()

        val user = userService.awaitUser()
        return comingSoonApi.getShowIdsWithNotifications(user.id)
    }

    /**
     * False means either logged out or the API's own result.
     */
    suspend fun toggleNotificationForShow(showId: Long): Boolean {
        if (!userService.loggedIn) return false

        val user = userService.awaitUser()
        return comingSoonApi.toggleNotificationForShow(
            userId = user.id,
            showId = showId
        )
    }
}
