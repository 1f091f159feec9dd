/*
 * Adapts a per-item contentType function to an index through items[index].
 */
package ro.telnotor.app.ui.live

class ScheduleViewItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? by {
    contentType(items[it])
}
