package ro.telnotor.app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import ro.telnotor.app.utils.NavDestination

data class DeepLinks(
    /**
     * made private, expose just the [flow] not the possibility to send the flow
     */
    private val deepLinksFlow: MutableStateFlow<NavDestination?>
) {
    /**
     * StateFlow skips a value equal to the current one, so the same destination is only
     * redelivered after markDeepLinkHandled.
     */
    val flow: Flow<NavDestination> = deepLinksFlow.filterNotNull()

    /**
     * Clears the held destination so new collectors don't replay it. The null never reaches
     * [flow].
     */
    suspend fun markDeepLinkHandled() = deepLinksFlow.emit(null)

    suspend fun sendDeepLink(destination: NavDestination) = deepLinksFlow.emit(destination)

    suspend fun reloadDashboard() = DashboardDeepLinkSender(this)()
}
