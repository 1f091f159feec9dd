/*
 * Click handler that passes the slug of the show at its page to the callback.
 */
package ro.telnotor.app.ui.comingsoon

import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel

internal class SliderShowClickAction(
    private val onSliderShowClicked: (String) -> Unit,
    private val shows: List<ShowItemViewModel>,
    private val page: Int
): () -> Unit {
    override fun invoke() {
        // Throws if page is outside shows.
        onSliderShowClicked(shows[page].slug)
    }
}
