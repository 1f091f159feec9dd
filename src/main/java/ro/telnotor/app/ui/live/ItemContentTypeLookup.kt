/*
 * Adapts a per-item content-type function into a lookup by list index, applying it to the item at
 * that index.
 */
package ro.telnotor.app.ui.live

private class ItemContentTypeLookup(
    val contentType: (Any) -> Any?,
    val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
