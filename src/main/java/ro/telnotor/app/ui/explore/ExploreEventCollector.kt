/*
 * Handles explore events that arrive as DataState values. On success, a loaded show sends its slug
 * to the show-details callback and a loaded video sends its guid to the play-video callback. The
 * view model's events are then reset. Any state that is not a success is ignored.
 */
package ro.telnotor.app.ui.explore

import kotlinx.coroutines.flow.FlowCollector
import ro.telnotor.common.utils.DataState
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isSuccess

class ExploreEventCollector(
    private val onShowDetailsClicked: (String) -> Unit,
    private val onPlayVideoClicked: (String) -> Unit,
    private val viewModel: ExploreViewModel
) : FlowCollector<DataState<out ExploreEvent>> {
    override suspend fun emit(state: DataState<out ExploreEvent>) {
        if (state.isSuccess) {
            val event = state.getSuccess()
            when (event) {
                is ExploreEvent.ShowLoaded -> onShowDetailsClicked(
                    event.show.slug
                )
                is ExploreEvent.VideoLoaded -> onPlayVideoClicked(
                    event.video.guid
                )
            }
            // This reset runs after every successful state, once the matching callback has
            // returned.
            viewModel.resetEvents()
        }
    }
}
