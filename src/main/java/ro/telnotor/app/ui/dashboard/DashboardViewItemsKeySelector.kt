/*
 * Adapts a per-item key function into a lookup by index; an out-of-range index throws.
 */
package ro.telnotor.app.ui.dashboard

class DashboardViewItemsKeySelector(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
