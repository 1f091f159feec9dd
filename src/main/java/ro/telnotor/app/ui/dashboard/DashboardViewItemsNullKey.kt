/*
 * A key function that maps every item to null.
 */
package ro.telnotor.app.ui.dashboard

object DashboardViewItemsNullKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
