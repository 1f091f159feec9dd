/*
 * Zero-argument callback that builds a fresh favorites destination on every call and navigates to
 * its action.
 */
package ro.telnotor.app.ui.home

import ro.telnotor.app.ui.NavControllerState
import ro.telnotor.app.ui.profile.FavoritesDestination

internal class NavigateToFavorites(private val appState: NavControllerState) : () -> Unit {
    override fun invoke() {
        appState navigate FavoritesDestination().action()
    }
}
