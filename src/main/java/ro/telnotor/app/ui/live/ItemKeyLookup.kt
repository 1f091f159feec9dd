/*
 * Turns a per-item key function into a lookup by list index.
 */
package ro.telnotor.app.ui.live

private class ItemKeyLookup(
    val key: (Any) -> Any,
    val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
