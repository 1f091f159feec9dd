/*
 * Takes a news item slug and navigates appState to the action of a NewsDetailsDestination built
 * from that slug.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.showdetails.NewsDetailsDestination

internal class NewsGraphNewsSlugClick(
    private val appState: NavControllerState,
) : (String) -> Unit {
    override fun invoke(slug: String) {
        appState.navigate(NewsDetailsDestination(slug).action())
    }
}
