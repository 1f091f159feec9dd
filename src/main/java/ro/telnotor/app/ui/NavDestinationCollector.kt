/*
 * Takes navigation destinations collected from a flow and sends each one either to the
 * bottom-sheet preview or to the nav controller. An episode preview does not push a route. It
 * opens the sheet through openSheet and fills the shared preview state with the episode's video
 * id. Every other destination navigates through its action().
 */
package ro.telnotor.app.ui

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import ro.telnotor.app.ui.home.DashboardDestination
import ro.telnotor.app.ui.home.EpisodePreviewDestination
import ro.telnotor.app.utils.NavDestination

class NavDestinationCollector(
    private val deepLinks: DeepLinks,
    private val appState: NavControllerState,
    private val previewState: MutableState<BasePreview?>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : FlowCollector<NavDestination> {
    override suspend fun emit(destination: NavDestination) {
        // Only the dashboard branch skips markDeepLinkHandled. The other two branches mark the
        // deep link handled after they act.
        when (destination) {
            is EpisodePreviewDestination -> {
                openSheet(coroutineScope, sheetState, appState) {
                    previewState.value = BasePreview.EpisodePreview(destination.videoId)
                }
                deepLinks.markDeepLinkHandled()
            }
            is DashboardDestination -> {
                appState.navigate(destination.action())
            }
            else -> {
                appState.navigate(destination.action())
                deepLinks.markDeepLinkHandled()
            }
        }
    }
}
