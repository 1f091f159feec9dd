/*
 * Maps a list index to the key computed from that element.
 */
package ro.telnotor.app.ui.views

class ShowsWidgetKey(
    private val key: ((Any?) -> Any?),
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p: Int) = key(items[p])
}
