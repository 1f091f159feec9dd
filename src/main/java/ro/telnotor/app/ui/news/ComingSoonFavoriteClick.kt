/*
 * Forwards each show passed to it unchanged to the wrapped favorite-toggle callback.
 */
package ro.telnotor.app.ui.news

import ro.telnotor.app.ui.home.dashboard.UpcomingShowItemViewModel

internal class ComingSoonFavoriteClick(
    private val onFavoriteClicked: (UpcomingShowItemViewModel) -> Unit,
) : (UpcomingShowItemViewModel) -> Unit {
    /**
     * Adds no logic, so a call behaves exactly like calling the wrapped callback.
     */
    override fun invoke(show: UpcomingShowItemViewModel) {
        onFavoriteClicked(show)
    }
}
