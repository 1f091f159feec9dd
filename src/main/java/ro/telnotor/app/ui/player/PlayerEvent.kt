/*
 * Models player events, such as a request to open a URL in a browser.
 */
package ro.telnotor.app.ui.player

sealed class PlayerEvent {
    data class OpenBrowser(val url: String) : PlayerEvent()
}
