/*
 * Key function that ignores its argument and always returns null.
 */
package ro.telnotor.app.ui.views

object ShowsWidgetNullKey : (Any?) -> Nothing? {
    override fun invoke(p: Any?): Nothing? = null
}
