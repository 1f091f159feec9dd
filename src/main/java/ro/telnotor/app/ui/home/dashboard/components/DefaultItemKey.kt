/*
 * Key function that returns null for every item, whatever its type.
 */
package ro.telnotor.app.ui.home.dashboard.components

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
