/*
 * Sealed hierarchy of profile events, whose single subtype OpenBrowser carries a URL.
 */
package ro.telnotor.app.ui.profile

sealed class ProfileEvent {
  data class OpenBrowser(val url: String) : ProfileEvent()
}
