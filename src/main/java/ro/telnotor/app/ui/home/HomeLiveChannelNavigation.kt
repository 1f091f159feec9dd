package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState

/** Opens a live channel, identified by its slug, through [LiveDestination]. */
internal class HomeLiveChannelNavigation(
    private val appState: NavControllerState,
) : (String) -> Unit {

    /**
     * The slug is passed as given, with no URL encoding, unlike the web link navigations.
     */
    override fun invoke(channelSlug: String) {
        appState.navigate(LiveDestination(channelSlug).action())
    }
}
