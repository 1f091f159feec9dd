/*
 * Adapts a per-item key function to an index; an out-of-range index throws.
 */
package ro.telnotor.app.ui.live

class ScheduleViewItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any by {
    key(items[it])
}
