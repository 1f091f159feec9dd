/*
 * Wraps a Boolean callback and passes each show value to it unchanged.
 */
package ro.telnotor.app.ui.home

internal class LiveGraphShowBottomBar(private val showBottomBar: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        showBottomBar(show)
    }
}
