/*
 * Adapts a per-item content-type function into a lookup by index over a fixed item list.
 */
package ro.telnotor.app.ui.dashboard

class DashboardViewItemsContentTypeSelector(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
